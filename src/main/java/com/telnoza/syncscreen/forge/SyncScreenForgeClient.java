/*
 * Performs client-only setup: it registers the client config and the screen block entity renderer.
 * It also forwards client ticks and logout to ClientEvents.
 */
package com.telnoza.syncscreen.forge;

import com.telnoza.syncscreen.SyncScreen;
import com.telnoza.syncscreen.client.ClientConfig;
import com.telnoza.syncscreen.client.ClientEvents;
import com.telnoza.syncscreen.client.ScreenRenderer;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Forge 側のクライアント専用初期化。{@code FMLEnvironment.dist == CLIENT} の分岐内でのみ
 * 参照される。
 */
final class SyncScreenForgeClient {
    private SyncScreenForgeClient() {}

    static void init(IEventBus modBus) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // SCREEN_BE.get() is called inside the listener, when the renderer event fires after the
        // registries are filled, rather than at init time when the handle would not yet resolve.
        modBus.addListener((EntityRenderersEvent.RegisterRenderers e) ->
                e.registerBlockEntityRenderer(SyncScreen.SCREEN_BE.get(), ScreenRenderer::new));
        // The phase check limits onClientTick to the END phase, so it runs once per client tick.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            if (e.phase == TickEvent.Phase.END) ClientEvents.onClientTick();
        });
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> ClientEvents.onLogout());
    }
}
