// Stand-in for Minecraft's integrated server: one world, its players, a task queue, ticks, commands and a save/load.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7225;

public class MinecraftServer {
    private final class_3218 world = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.listeners().forEach(l ->
                l.register(commandManager.method_9235(), new net.minecraft.class_7157() {
                }, class_2170.class_5364.INTEGRATED));
    }

    public class_3218 method_30002() {
        return world;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    /** Queues a task for the start of the next tick; safe from any thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        world.tick();
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(this));
        ticks++;
    }

    /** A player joins at (x, y, z); with a client, that client enters the world as this player. */
    public class_3222 join(String name, int permissionLevel, class_310 client, double x, double y, double z) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        class_3222 player = new class_3222(this, world, new GameProfile(id, name), client);
        player.permissionLevel = permissionLevel;
        if (client != null) {
            client.joinWorld(this, player);
        }
        player.method_5808(x, y, z, 0, 0);
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(l ->
                l.onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), this));
        return player;
    }

    public void disconnect(class_3222 player) {
        playerManager.method_14571().remove(player);
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(player.field_13987, this));
        if (player.field_13987.client != null) {
            player.field_13987.client.leaveWorld();
        }
    }

    /** Runs a chat command typed by the player, without its slash. */
    public void runCommand(class_3222 player, String command) {
        commandManager.execute(class_2168.of(player), command);
    }

    /**
     * Saves the world and loads it again: block states stay, each block entity is written with its
     * saved tag and read back into a fresh one; the client gets fresh copies from their update tags.
     */
    public void saveAndLoad() {
        Map<class_2338, class_2487> saved = new HashMap<>();
        world.blockEntities().forEach(be -> saved.put(be.method_11016(), be.method_58692(class_7225.class_7874.EMPTY)));
        world.reloadBlockEntities(saved);
        if (world.clientWorld != null) {
            Map<class_2338, class_2487> chunkData = new HashMap<>();
            for (class_2586 be : world.blockEntities()) {
                chunkData.put(be.method_11016(), be.method_16887(class_7225.class_7874.EMPTY));
            }
            world.clientWorld.reloadBlockEntities(chunkData);
        }
    }
}
