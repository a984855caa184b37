/*
 * Client-only entry point. It registers the client config and a generated config screen, binds
 * ScreenRenderer to the screen block entity type, and forwards client ticks and logout to
 * ClientEvents.
 */
package com.telnoza.syncscreen.neoforge;

import com.telnoza.syncscreen.SyncScreen;
import com.telnoza.syncscreen.client.ClientConfig;
import com.telnoza.syncscreen.client.ClientEvents;
import com.telnoza.syncscreen.client.ScreenRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * With dist set to CLIENT, this class is only loaded on a physical client, so a dedicated server
 * never loads the client classes it refers to.
 */
@Mod(value = "syncscreen", dist = Dist.CLIENT)
public class SyncScreenNeoForgeClient {
    public SyncScreenNeoForgeClient(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // ConfigurationScreen builds its editing screen from the config specs registered for this
        // mod, so the new client spec appears there as well.
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);

        // Register the renderer for the screen block entity.
        modBus.addListener((EntityRenderersEvent.RegisterRenderers e) ->
                e.registerBlockEntityRenderer(SyncScreen.SCREEN_BE.get(), ScreenRenderer::new));
        // Per-tick client update.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> ClientEvents.onClientTick());

        // Runs when the local player leaves a world or server, giving ClientEvents a point to
        // clear client-side state.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> ClientEvents.onLogout());
    }
}
