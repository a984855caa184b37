package com.telnoza.syncscreen;

import com.telnoza.syncscreen.net.ClockPayload;
import com.telnoza.syncscreen.net.Network;

import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2591;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;

/**
 * Loader-agnostic content and server hooks. Each loader's entrypoint registers the factories'
 * results and assigns the suppliers, so shared code can reach the registered objects.
 */
public final class SyncScreen {
    /** Server ticks between clock broadcasts: once a second. */
    private static final int CLOCK_INTERVAL_TICKS = 20;

    public static Supplier<ScreenBlock> SCREEN;
    public static Supplier<KeyboardBlock> KEYBOARD;
    public static Supplier<class_1747> SCREEN_ITEM;
    public static Supplier<class_1747> KEYBOARD_ITEM;
    public static Supplier<class_2591<ScreenBlockEntity>> SCREEN_BE;
    public static Supplier<class_2591<KeyboardBlockEntity>> KEYBOARD_BE;

    private SyncScreen() {}

    public static ScreenBlock newScreen() {
        return new ScreenBlock(class_4970.class_2251.method_9637());
    }

    public static KeyboardBlock newKeyboard() {
        return new KeyboardBlock(class_4970.class_2251.method_9637());
    }

    public static class_1747 newScreenItem() {
        return new class_1747(SCREEN.get(), new class_1792.class_1793());
    }

    public static class_1747 newKeyboardItem() {
        return new class_1747(KEYBOARD.get(), new class_1792.class_1793());
    }

    public static class_2591<ScreenBlockEntity> newScreenBE() {
        // Block entity types are built over the registered blocks, so the block suppliers must
        // already be set. No data fixer is used, hence null.
        return class_2591.class_2592.method_20528(ScreenBlockEntity::new, SCREEN.get()).method_11034(null);
    }

    public static class_2591<KeyboardBlockEntity> newKeyboardBE() {
        return class_2591.class_2592.method_20528(KeyboardBlockEntity::new, KEYBOARD.get()).method_11034(null);
    }

    /** Sends every player the server time once a second, so client clocks keep following it. */
    public static void onServerTick(MinecraftServer server) {
        if (server.method_3780() % CLOCK_INTERVAL_TICKS == 0) {
            Network.toAll(server, new ClockPayload(System.currentTimeMillis()));
        }
    }

    /** A joining player gets the time at once rather than waiting for the next broadcast. */
    public static void onPlayerLogin(class_3222 player) {
        Network.toPlayer(player, new ClockPayload(System.currentTimeMillis()));
    }
}
