// Stand-in for Minecraft's World: block states by position (air elsewhere) and the block entities on them.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1922 {
    /** Blocks further than this from the origin, or outside the height range, can't be set. */
    static final int LIMIT = 30_000_000;

    public final boolean field_9236;
    protected final Map<class_2338, class_2680> states = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected long time;

    protected class_1937(boolean isClient) {
        field_9236 = isClient;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public List<class_2586> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public long method_8510() {
        return time;
    }

    /**
     * The height range is fixed at -64 to 319 here, while the game takes it from the world's
     * dimension type.
     */
    public boolean method_8477(class_2338 pos) {
        return Math.abs(pos.method_10263()) < LIMIT && Math.abs(pos.method_10260()) < LIMIT
                && pos.method_10264() >= -64 && pos.method_10264() < 320;
    }

    /** Flag 1 updates the neighbours, flag 2 tells the clients. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (!method_8477(pos) || old.equals(state)) {
            return false;
        }
        if (state.method_26204() == class_2246.field_10124) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        class_2586 be = blockEntities.get(pos);
        if (old.method_26204() != state.method_26204()) {
            if (be != null) {
                blockEntities.remove(pos);
                be.method_11012();
                unloaded(be);
            }
            create(pos, state, null);
        } else if (be != null) {
            be.method_31664(state);
        }
        blockChanged(pos, state, flags);
        if ((flags & 1) != 0) {
            for (class_2350 dir : class_2350.values()) {
                class_2338 next = pos.method_10093(dir);
                method_8320(next).neighborUpdate(this, next, state.method_26204(), pos);
            }
        }
        return true;
    }

    /** Replaces every block entity with a fresh one read from the tag the old one saved. */
    public void reloadBlockEntities(Map<class_2338, class_2487> saved) {
        for (class_2586 be : blockEntities()) {
            blockEntities.remove(be.method_11016());
            unloaded(be);
        }
        saved.forEach((pos, tag) -> create(pos, method_8320(pos), tag));
    }

    /** Gives a block that provides one its block entity, read from tag when there is one. */
    private void create(class_2338 pos, class_2680 state, class_2487 tag) {
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 be = provider.method_10123(pos, state);
            be.method_31662(this);
            if (tag != null) {
                be.method_58690(tag.method_10707(), class_7225.class_7874.EMPTY);
            }
            blockEntities.put(pos, be);
            loaded(be);
        }
    }

    protected abstract void loaded(class_2586 be);

    protected abstract void unloaded(class_2586 be);

    protected void blockChanged(class_2338 pos, class_2680 state, int flags) {
    }

    /**
     * Empty in this stub, while the game's worlds pass the change on to their listeners;
     * method_8652 reports changes through blockChanged instead.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    public void method_8455(class_2338 pos, class_2248 block) {
    }

    /**
     * Here any neighbour whose state emits power counts, without the strength and side checks the
     * game makes.
     */
    public boolean method_49803(class_2338 pos) {
        for (class_2350 dir : class_2350.values()) {
            if (method_8320(pos.method_10093(dir)).emitsPower()) {
                return true;
            }
        }
        return false;
    }
}
