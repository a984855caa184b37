/*
 * Starts the game once and then checks, through the game's registries and the Fabric and
 * config-port registries, that the mod's start left everything in place. This covers both blocks
 * and their block entity types under the syncscreen ids, and the two items as one item group's
 * entries. It also covers the server and client config specs, a config screen factory, payload
 * receivers on each side, a renderer for the screen's block entity, and the /syncscreen command.
 * Every check reads state that the Main constructor produced, so nothing is registered between the
 * assertions.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoza.syncscreen.net.ClockPayload;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.InputPayload;
import com.telnoza.syncscreen.net.OpenControlsPayload;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client.ConfigScreenFactoryRegistry;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_5616;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The game starts the mod through both entrypoints named in fabric.mod.json. */
class ModStartTest {
    @Test
    void startRegistersContentConfigPayloadsAndRenderer() throws Exception {
        Main game = new Main();
        class_2960 screen = class_2960.method_60655("syncscreen", "screen");
        class_2960 keyboard = class_2960.method_60655("syncscreen", "keyboard");
        assertTrue(class_7923.field_41175.method_10223(screen) instanceof ScreenBlock);
        assertTrue(class_7923.field_41175.method_10223(keyboard) instanceof KeyboardBlock);
        assertEquals(SyncScreen.SCREEN_BE.get(), class_7923.field_41181.method_10223(screen));
        assertEquals(SyncScreen.KEYBOARD_BE.get(), class_7923.field_41181.method_10223(keyboard));
        // List equality also compares order, so the screen item must be added before the keyboard
        // item, and no other entry may be added to that group.
        assertEquals(List.of(SyncScreen.SCREEN_ITEM.get(), SyncScreen.KEYBOARD_ITEM.get()),
                ItemGroupEvents.entries(class_7706.field_40197));
        // The server spec must be registered before the client spec under the one mod id.
        assertEquals(List.of(ServerConfig.SPEC, com.telnoza.syncscreen.client.ClientConfig.SPEC),
                NeoForgeConfigRegistry.INSTANCE.specs("syncscreen"));
        assertNotNull(ConfigScreenFactoryRegistry.INSTANCE.get("syncscreen"));
        // Control and input payloads have server receivers, while clock, open-controls and input
        // payloads have client receivers, so input is handled on both sides.
        assertTrue(ServerPlayNetworking.hasReceiver(ControlPayload.TYPE));
        assertTrue(ServerPlayNetworking.hasReceiver(InputPayload.TYPE));
        assertTrue(ClientPlayNetworking.hasReceiver(ClockPayload.TYPE));
        assertTrue(ClientPlayNetworking.hasReceiver(OpenControlsPayload.TYPE));
        assertTrue(ClientPlayNetworking.hasReceiver(InputPayload.TYPE));
        assertNotNull(class_5616.create(SyncScreen.SCREEN_BE.get()));
        // The command callback registered /syncscreen on the server.
        assertTrue(game.run("chat /syncscreen pause").contains("No Sync Screen within 64 blocks"));
    }
}
