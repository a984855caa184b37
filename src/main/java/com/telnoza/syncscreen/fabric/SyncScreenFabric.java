/*
 * Registers the mod's blocks, items and block entity types under the syncscreen namespace, and
 * publishes each one through a supplier field on SyncScreen so shared code can read them without
 * knowing the loader. It then registers the server config, the payload types for both directions,
 * and the receivers that hand control and input packets to Network. It also installs a
 * Network.sender that can only send to players. Lifecycle hooks forward server ticks, joins,
 * disconnects, command registration, and screen block-entity load and unload to the shared
 * classes. The static send helper is reused by the client entrypoint.
 */
package com.telnoza.syncscreen.fabric;

import com.telnoza.syncscreen.KeyboardBlock;
import com.telnoza.syncscreen.KeyboardBlockEntity;
import com.telnoza.syncscreen.ScreenBlock;
import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.ServerConfig;
import com.telnoza.syncscreen.SyncCommands;
import com.telnoza.syncscreen.SyncScreen;
import com.telnoza.syncscreen.net.ClockPayload;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.InputPayload;
import com.telnoza.syncscreen.net.Network;
import com.telnoza.syncscreen.net.OpenControlsPayload;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.neoforged.fml.config.ModConfig;

/**
 * Fabric entrypoint: registration-event wiring onto the loader-agnostic
 * {@link SyncScreen} logic, plus networking registration.
 */
public class SyncScreenFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Each reg call returns the object it registered, so the typed local can be captured by
        // the supplier lambda assigned on the next line.
        ScreenBlock screen = reg(class_7923.field_41175, "screen", SyncScreen.newScreen());
        SyncScreen.SCREEN = () -> screen;
        KeyboardBlock keyboard = reg(class_7923.field_41175, "keyboard", SyncScreen.newKeyboard());
        SyncScreen.KEYBOARD = () -> keyboard;
        class_1747 screenItem = reg(class_7923.field_41178, "screen", SyncScreen.newScreenItem());
        SyncScreen.SCREEN_ITEM = () -> screenItem;
        class_1747 keyboardItem = reg(class_7923.field_41178, "keyboard", SyncScreen.newKeyboardItem());
        SyncScreen.KEYBOARD_ITEM = () -> keyboardItem;
        class_2591<ScreenBlockEntity> screenBE = reg(class_7923.field_41181, "screen", SyncScreen.newScreenBE());
        SyncScreen.SCREEN_BE = () -> screenBE;
        class_2591<KeyboardBlockEntity> keyboardBE = reg(class_7923.field_41181, "keyboard", SyncScreen.newKeyboardBE());
        SyncScreen.KEYBOARD_BE = () -> keyboardBE;

        // config
        NeoForgeConfigRegistry.INSTANCE.register(
                "syncscreen", ModConfig.Type.SERVER, ServerConfig.SPEC);

        // networking
        PayloadTypeRegistry.playC2S().register(ControlPayload.TYPE, ControlPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(InputPayload.TYPE, InputPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClockPayload.TYPE, ClockPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenControlsPayload.TYPE, OpenControlsPayload.CODEC);
        // InputPayload is registered in both directions with the same codec: the browsing leader
        // sends it up, and Network.onInput relays the recorded copy back down to players.
        PayloadTypeRegistry.playS2C().register(InputPayload.TYPE, InputPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ControlPayload.TYPE,
                (payload, context) -> Network.onControl(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(InputPayload.TYPE,
                (payload, context) -> Network.onInput(payload, context.player()));

        // This sender cannot send to the server, and toServer throws if called. The client
        // entrypoint assigns its own sender, which replaces this one on a client.
        Network.sender = new Network.Sender() {
            @Override
            public void toServer(class_8710 payload) {
                throw new IllegalStateException("not a client");
            }

            @Override
            public void toPlayer(class_3222 player, class_8710 payload) {
                send(player, payload);
            }
        };

        // item group tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(e -> {
            // Appends both block items to the entries of the item group passed to
            // modifyEntriesEvent.
            e.method_45421(screenItem);
            e.method_45421(keyboardItem);
        });

        ServerTickEvents.END_SERVER_TICK.register(SyncScreen::onServerTick);
        // Only the player taken from the connection handler is handed on; the packet sender and
        // server arguments are unused.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                SyncScreen.onPlayerLogin(handler.field_14140));
        // a leaving player gives up any screen leadership
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ScreenBlockEntity.releaseLeader(handler.field_14140));
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) ->
                SyncCommands.register(dispatcher));

        // Only ScreenBlockEntity instances receive these load and unload callbacks; every other
        // block entity is ignored.
        ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.register((be, level) -> {
            if (be instanceof ScreenBlockEntity s) s.onLoad();
        });
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((be, level) -> {
            if (be instanceof ScreenBlockEntity s) s.onChunkUnloaded();
        });
    }

    /**
     * Sends only when the player's connection reports it can receive this payload type; otherwise
     * the packet is dropped without any error.
     */
    static void send(class_3222 player, class_8710 payload) {
        if (ServerPlayNetworking.canSend(player, payload.method_56479())) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * The bound registry is class_2378<? super T>, so a ScreenBlock can go into a registry of a
     * wider element type while the caller keeps the narrow type. Each object is registered under
     * the id syncscreen:name and returned unchanged.
     */
    private static <T> T reg(class_2378<? super T> registry, String name, T thing) {
        return class_2378.method_10230(registry, class_2960.method_60655("syncscreen", name), thing);
    }
}
