// Stand-in for Minecraft's MinecraftClient: the one client with its world, player, screen, options and task queue.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_312 field_1729 = new class_312();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1060 textureManager = new class_1060();
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    /** Chat and action bar messages, in arrival order, for the start to print. */
    public final List<String> messages = new ArrayList<>();
    public boolean windowFocused = true;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null) {
            old.method_25432();
        }
        if (screen != null) {
            field_1729.locked = false;
            // Screens are always sized 854 by 480 here, where the game uses the window's scaled
            // size.
            screen.method_25423(this, 854, 480);
        } else {
            field_1729.locked = true;
        }
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public boolean method_1569() {
        return windowFocused;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        // Only the end-of-tick event is fired here, unlike the game with Fabric, which also fires
        // the start-of-tick event.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(this));
        if (field_1755 != null) {
            field_1755.method_25393();
        }
    }

    public void receiveMessage(class_2561 message, boolean overlay) {
        messages.add((overlay ? "[bar] " : "[chat] ") + message.getString());
    }

    /** Enters the server's world as the given player: a mirrored client world and a local copy of the player. */
    public void joinWorld(MinecraftServer server, class_3222 player) {
        field_1687 = new class_638();
        class_3218 serverWorld = server.method_30002();
        // What the server already holds arrives as chunk data: block states, then each block entity's tag.
        serverWorld.states.forEach((pos, state) -> field_1687.method_8652(pos, state, 0));
        serverWorld.blockEntities().forEach(be -> field_1687.onBlockEntityUpdate(
                new class_2622(be.method_11016(), be.method_16887(class_7225.class_7874.EMPTY))));
        serverWorld.clientWorld = field_1687;
        field_1724 = new class_746(this, field_1687, player.method_7334());
        field_1724.permissionLevel = player.permissionLevel;
        networkHandler = new class_634(server);
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.connection = player;
        field_1729.locked = true;
    }

    public void leaveWorld() {
        class_634 handler = networkHandler;
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(handler, this));
        method_1507(null);
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.connection = null;
    }
}
