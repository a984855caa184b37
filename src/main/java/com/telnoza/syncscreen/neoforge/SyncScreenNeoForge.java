/*
 * Adapts the loader-neutral syncscreen code to NeoForge. Deferred registers declare the screen and
 * keyboard blocks, their block items and their block entity types. The static block copies those
 * holders into SyncScreen fields and installs the packet sender before the constructor runs. The
 * constructor attaches the registers and the server config to the mod bus, then hooks payload and
 * creative-tab registration there. Game-bus listeners pass server ticks, logins, logouts and
 * command registration to the shared code.
 */
package com.telnoza.syncscreen.neoforge;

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

import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("syncscreen")
public class SyncScreenNeoForge {
    /**
     * The three registers only add their entries once register(modBus) is called in the
     * constructor; until the registry event fires, the holders below are unbound and calling get()
     * on them fails.
     */
    static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("syncscreen");
    static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("syncscreen");
    static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "syncscreen");

    static final DeferredBlock<ScreenBlock> SCREEN =
            BLOCKS.register("screen", SyncScreen::newScreen);
    static final DeferredItem<BlockItem> SCREEN_ITEM =
            ITEMS.register("screen", SyncScreen::newScreenItem);
    static final DeferredBlock<KeyboardBlock> KEYBOARD =
            BLOCKS.register("keyboard", SyncScreen::newKeyboard);
    static final DeferredItem<BlockItem> KEYBOARD_ITEM =
            ITEMS.register("keyboard", SyncScreen::newKeyboardItem);
    /**
     * Block entity types live in their own registry, so reusing the names "screen" and "keyboard"
     * from the block register does not clash.
     */
    static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ScreenBlockEntity>> SCREEN_BE =
            BLOCK_ENTITIES.register("screen", SyncScreen::newScreenBE);
    static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KeyboardBlockEntity>> KEYBOARD_BE =
            BLOCK_ENTITIES.register("keyboard", SyncScreen::newKeyboardBE);

    static {
        // Hand the registered entries and the NeoForge packet sender to the common code.
        SyncScreen.SCREEN = SCREEN;
        SyncScreen.SCREEN_ITEM = SCREEN_ITEM;
        SyncScreen.KEYBOARD = KEYBOARD;
        SyncScreen.KEYBOARD_ITEM = KEYBOARD_ITEM;
        SyncScreen.SCREEN_BE = SCREEN_BE;
        SyncScreen.KEYBOARD_BE = KEYBOARD_BE;
        // Shared code sends through Network.sender, so this must be set before any payload goes
        // out. toServer goes from the client to the server; toPlayer targets one connected server
        // player.
        Network.sender = new Network.Sender() {
            @Override public void toServer(CustomPacketPayload p) {
                PacketDistributor.sendToServer(p);
            }
            @Override public void toPlayer(ServerPlayer player, CustomPacketPayload p) {
                PacketDistributor.sendToPlayer(player, p);
            }
        };
    }

    public SyncScreenNeoForge(IEventBus modBus, ModContainer container) {
        // SERVER configs are held per world by the server, so ServerConfig values are only loaded
        // once a server is running.
        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);

        // These two events fire on the mod bus during loading; the tick, player and command events
        // below fire on the game bus instead.
        modBus.addListener(SyncScreenNeoForge::registerPayloads);
        modBus.addListener(SyncScreenNeoForge::addToCreativeTab);

        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) ->
                SyncScreen.onServerTick(e.getServer()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            // The login event carries a Player, so the pattern match forwards only server-side
            // players to onPlayerLogin.
            if (e.getEntity() instanceof ServerPlayer sp) SyncScreen.onPlayerLogin(sp);
        });
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
                SyncCommands.register(e.getDispatcher()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) ->
                ScreenBlockEntity.releaseLeader(e.getEntity()));

    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar's version string, "2" here, must match on both sides for these payloads to
        // be accepted, so a change to any payload's wire format should come with a new version.
        PayloadRegistrar r = event.registrar("2");
        r.playToServer(ControlPayload.TYPE, ControlPayload.CODEC, (p, ctx) -> {
            // Control packets are handled only when they come from a ServerPlayer, and that player
            // is passed on so Network.onControl knows who sent them.
            if (ctx.player() instanceof ServerPlayer sp) Network.onControl(p, sp);
        });
        // Clock and open-controls packets only travel server to client, so their handlers call
        // client-side classes alone.
        r.playToClient(ClockPayload.TYPE, ClockPayload.CODEC,
                (p, ctx) -> ClientClock.onServerTime(p.serverMs()));
        r.playToClient(OpenControlsPayload.TYPE, OpenControlsPayload.CODEC,
                (p, ctx) -> ClientHooks.openControls(p.screen()));
        // Input travels both ways. DirectionalPayloadHandler runs its first lambda when a packet
        // arrives on the client, which mirrors the input. It runs its second lambda on the server,
        // which hands the input and its sender to Network.onInput.
        r.playBidirectional(InputPayload.TYPE, InputPayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (p, ctx) -> ClientHooks.mirrorInput(p),
                        (p, ctx) -> {
                            if (ctx.player() instanceof ServerPlayer sp)
                                Network.onInput(p, sp);
                        }));
    }

    private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for each creative tab, so this check puts both items only in the
        // Functional Blocks tab.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(SCREEN_ITEM);
            event.accept(KEYBOARD_ITEM);
        }
    }

}
