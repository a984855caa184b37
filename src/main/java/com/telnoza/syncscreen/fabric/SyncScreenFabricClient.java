/*
 * Sets up the client side: it refuses to start without the mcef mod, registers the client config
 * and its configuration screen, and replaces Network.sender with one that can also send to the
 * server. Clock, open-controls and mirrored-input packets are routed to ClientClock and
 * ClientHooks, and ScreenRenderer is bound to the screen block entity type. Client tick,
 * disconnect and block-entity load and unload events are forwarded to the shared client classes.
 * SyncScreen.SCREEN_BE must already have been set by the common entrypoint before the renderer
 * registration reads it.
 */
package com.telnoza.syncscreen.fabric;

import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.SyncScreen;
import com.telnoza.syncscreen.client.ClientClock;
import com.telnoza.syncscreen.client.ClientConfig;
import com.telnoza.syncscreen.client.ClientEvents;
import com.telnoza.syncscreen.client.ClientHooks;
import com.telnoza.syncscreen.client.ScreenRenderer;
import com.telnoza.syncscreen.net.ClockPayload;
import com.telnoza.syncscreen.net.InputPayload;
import com.telnoza.syncscreen.net.Network;
import com.telnoza.syncscreen.net.OpenControlsPayload;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client.ConfigScreenFactoryRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.class_5616;
import net.minecraft.class_8710;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

/**
 * Fabric client entrypoint. Wires config, networking, rendering and block-entity
 * callbacks onto the shared client classes (ScreenRenderer, ClientHooks, ClientEvents, ClientClock).
 */
public class SyncScreenFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The exception aborts initialization when the mcef mod is absent, so the game fails at
        // load time rather than running without it.
        if (!FabricLoader.getInstance().isModLoaded("mcef")) {
            throw new IllegalStateException("Sync Screen needs MCEF installed: https://modrinth.com/mod/mcef");
        }

        NeoForgeConfigRegistry.INSTANCE.register(
                "syncscreen", ModConfig.Type.CLIENT, ClientConfig.SPEC);
        ConfigScreenFactoryRegistry.INSTANCE.register("syncscreen", ConfigurationScreen::new);

        // toServer drops the payload when the server cannot receive that payload type. toPlayer
        // delegates to SyncScreenFabric.send, so server-side sends from the same process keep
        // working after this sender replaces the common one.
        Network.sender = new Network.Sender() {
            @Override
            public void toServer(class_8710 payload) {
                if (ClientPlayNetworking.canSend(payload.method_56479())) {
                    ClientPlayNetworking.send(payload);
                }
            }

            @Override
            public void toPlayer(class_3222 player, class_8710 payload) {
                SyncScreenFabric.send(player, payload);
            }
        };

        ClientPlayNetworking.registerGlobalReceiver(ClockPayload.TYPE,
                (payload, context) -> ClientClock.onServerTime(payload.serverMs()));
        ClientPlayNetworking.registerGlobalReceiver(OpenControlsPayload.TYPE,
                (payload, context) -> ClientHooks.openControls(payload.screen()));
        ClientPlayNetworking.registerGlobalReceiver(InputPayload.TYPE,
                (payload, context) -> ClientHooks.mirrorInput(payload));

        // Calls SCREEN_BE.get(), so this depends on SyncScreenFabric.onInitialize having already
        // assigned that supplier.
        class_5616.method_32144(SyncScreen.SCREEN_BE.get(), ScreenRenderer::new);

        ClientTickEvents.END_CLIENT_TICK.register(mc -> ClientEvents.onClientTick());
        // mc.execute queues onLogout as a task on the client instead of running it directly inside
        // the disconnect callback.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> mc.execute(ClientEvents::onLogout));

        // These hooks mirror the server-side ones, calling onLoad and onChunkUnloaded for screen
        // block entities in the client world.
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.register((be, level) -> {
            if (be instanceof ScreenBlockEntity s) s.onLoad();
        });
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((be, level) -> {
            if (be instanceof ScreenBlockEntity s) s.onChunkUnloaded();
        });
    }
}
