// Stand-in for Minecraft's ServerWorld: ticks its block entities, notifies comparators and mirrors changes to the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);
    /** The joined client's world, mirroring this one; null on a dedicated server. */
    public class_638 clientWorld;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    public List<class_3222> method_18456() {
        return new ArrayList<>(server.method_3760().method_14571());
    }

    @Override
    protected void loaded(class_2586 be) {
        ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.listeners().forEach(l -> l.onLoad(be, this));
    }

    @Override
    protected void unloaded(class_2586 be) {
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.listeners().forEach(l -> l.onUnload(be, this));
    }

    @Override
    protected void blockChanged(class_2338 pos, class_2680 state, int flags) {
        if (clientWorld != null && (flags & 2) != 0) {
            clientWorld.method_8652(pos, state, 0);
        }
    }

    /** Sends the block entity's update packet to the client, which reads its tag. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 be = method_8321(pos);
        if (clientWorld != null && be != null && be.method_38235() instanceof class_2622 packet) {
            clientWorld.onBlockEntityUpdate(packet);
        }
    }

    /** Runs one tick of every block entity that has a ticker. */
    public void tick() {
        time++;
        for (class_2586 be : blockEntities()) {
            if (be.method_11015() || method_8321(be.method_11016()) != be) {
                continue;
            }
            class_2680 state = be.method_11010();
            if (state.method_26204() instanceof class_2343 provider) {
                tick(provider, be, state);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tick(class_2343 provider, T be, class_2680 state) {
        class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) be.method_11017());
        if (ticker != null) {
            ticker.tick(this, be.method_11016(), state, be);
        }
    }
}
