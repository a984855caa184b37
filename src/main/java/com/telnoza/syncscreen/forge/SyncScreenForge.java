/*
 * Wires the shared mod code into Forge. When the class is loaded, it creates deferred registers,
 * their registry handles and a versioned SimpleChannel. It then copies the handles into
 * SyncScreen's static fields and installs a Network.Sender that routes through that channel. The
 * constructor, run on mod load, attaches the registers to the mod bus and registers the four
 * packet types and the server config. It also forwards server tick, login, logout and command
 * events to the shared classes, and on a client delegates to SyncScreenForgeClient.
 */
package com.telnoza.syncscreen.forge;

import com.telnoza.syncscreen.KeyboardBlock;
import com.telnoza.syncscreen.KeyboardBlockEntity;
import com.telnoza.syncscreen.ScreenBlock;
import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.ServerConfig;
import com.telnoza.syncscreen.SyncCommands;
import com.telnoza.syncscreen.SyncScreen;
import com.telnoza.syncscreen.client.ClientClock;
import com.telnoza.syncscreen.client.ClientHooks;
import com.telnoza.syncscreen.net.ClockPayload;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.InputPayload;
import com.telnoza.syncscreen.net.Network;
import com.telnoza.syncscreen.net.OpenControlsPayload;
import com.telnoza.syncscreen.net.SyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("syncscreen")
public class SyncScreenForge {
    /**
     * Each register uses the mod id as namespace, giving entries like syncscreen:screen. A block,
     * its item and its block entity type can share one path because they live in separate
     * registries.
     */
    static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "syncscreen");
    static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "syncscreen");
    static final DeferredRegister<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "syncscreen");

    static final RegistryObject<ScreenBlock> SCREEN = BLOCKS.register("screen", SyncScreen::newScreen);
    static final RegistryObject<BlockItem> SCREEN_ITEM = ITEMS.register("screen", SyncScreen::newScreenItem);
    static final RegistryObject<KeyboardBlock> KEYBOARD = BLOCKS.register("keyboard", SyncScreen::newKeyboard);
    static final RegistryObject<BlockItem> KEYBOARD_ITEM = ITEMS.register("keyboard", SyncScreen::newKeyboardItem);
    static final RegistryObject<BlockEntityType<ScreenBlockEntity>> SCREEN_BE =
            BLOCK_ENTITIES.register("screen", SyncScreen::newScreenBE);
    static final RegistryObject<BlockEntityType<KeyboardBlockEntity>> KEYBOARD_BE =
            BLOCK_ENTITIES.register("keyboard", SyncScreen::newKeyboardBE);

    /**
     * Both sides compare this exact string, so any change to the packet layout or ids must come
     * with a new value here.
     */
    static final String PROTOCOL = "2";
    /**
     * The client accepts a server that lacks the channel or reports "2", so it can join servers
     * without the mod. The server accepts only clients reporting exactly "2".
     */
    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("syncscreen", "main"), () -> PROTOCOL,
            NetworkRegistry.acceptMissingOr(PROTOCOL), PROTOCOL::equals);

    // 共通コードへ登録オブジェクトを渡し、送信経路をこのチャンネルに差し込む。
    static {
        // Static fields above are initialized first in textual order, so CHANNEL exists before the
        // sender captures it. The copied handles only resolve to objects once Forge has filled the
        // registries.
        SyncScreen.SCREEN = SCREEN;
        SyncScreen.SCREEN_ITEM = SCREEN_ITEM;
        SyncScreen.KEYBOARD = KEYBOARD;
        SyncScreen.KEYBOARD_ITEM = KEYBOARD_ITEM;
        SyncScreen.SCREEN_BE = SCREEN_BE;
        SyncScreen.KEYBOARD_BE = KEYBOARD_BE;
        // The toServer path is delegated to ForgeClientNet, which keeps the client-only references
        // in a separate class.
        Network.sender = new Network.Sender() {
            @Override
            public void toServer(SyncPacket p) { ForgeClientNet.toServer(CHANNEL, p); }
            @Override
            public void toPlayer(ServerPlayer player, SyncPacket p) {
                // Sending is skipped when the channel is not present on the remote side for this
                // player, so a player without the mod receives nothing rather than an unknown
                // payload.
                if (CHANNEL.isRemotePresent(player.f_8906_.f_9742_))
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), p);
            }
        };
    }

    public SyncScreenForge() {
        // This bus carries loading and registration events; gameplay events are registered on
        // MinecraftForge.EVENT_BUS below.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        registerPackets();
        modBus.addListener(SyncScreenForge::addToCreativeTab);

        // ServerTickEvent fires in both START and END phases, so the phase check makes
        // onServerTick run once per tick.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            if (e.phase == TickEvent.Phase.END) SyncScreen.onServerTick(e.getServer());
        });
        // The instanceof test keeps the shared login handler from receiving anything other than a
        // ServerPlayer.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer sp) SyncScreen.onPlayerLogin(sp);
        });
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
                SyncCommands.register(e.getDispatcher()));
        // Runs for every logged-out player entity, so leader state held by that player is
        // released.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) ->
                ScreenBlockEntity.releaseLeader(e.getEntity()));

        // The client class is only touched on the client distribution, so a dedicated server never
        // loads its client-side imports.
        if (FMLEnvironment.dist == Dist.CLIENT) SyncScreenForgeClient.init(modBus);
    }

    private static void registerPackets() {
        // Discriminators are positional, 0 to 3 in call order. Reordering or inserting
        // registrations shifts them, and peers with a different order would decode packets as the
        // wrong type.
        int id = 0;
        CHANNEL.messageBuilder(ControlPayload.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ControlPayload::write).decoder(ControlPayload::read)
                .consumerMainThread((p, ctx) -> {
                    // The sender is null when there is no server-side player, and such packets are
                    // ignored rather than handled.
                    ServerPlayer sp = ((NetworkEvent.Context) ctx.get()).getSender();
                    if (sp != null) Network.onControl(p, sp);
                }).add();
        CHANNEL.messageBuilder(ClockPayload.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClockPayload::write).decoder(ClockPayload::read)
                .consumerMainThread((p, ctx) -> ClientClock.onServerTime(p.serverMs())).add();
        CHANNEL.messageBuilder(OpenControlsPayload.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenControlsPayload::write).decoder(OpenControlsPayload::read)
                .consumerMainThread((p, ctx) -> ClientHooks.openControls(p.screen())).add();
        // Registered without a direction, so the packet is accepted both ways; the handler picks
        // its branch from the reception side.
        CHANNEL.messageBuilder(InputPayload.class, id++)
                .encoder(InputPayload::write).decoder(InputPayload::read)
                .consumerMainThread((p, ctx) -> {
                    // 同じパケットが方向ごとに別物を意味する: サーバーへの入力注入、またはクライアントへのミラー表示。
                    if (((NetworkEvent.Context) ctx.get()).getDirection().getReceptionSide().isServer()) {
                        ServerPlayer sp = ((NetworkEvent.Context) ctx.get()).getSender();
                        if (sp != null) Network.onInput(p, sp);
                    } else {
                        ClientHooks.mirrorInput(p);
                    }
                }).add();
    }

    private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the tab matching this key receives both items; events for all other tabs pass
        // through unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(SCREEN_ITEM);
            event.accept(KEYBOARD_ITEM);
        }
    }
}
