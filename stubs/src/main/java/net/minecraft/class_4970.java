// Stand-in for Minecraft's AbstractBlock: the behaviour hooks a block overrides, its settings and its states.
package net.minecraft;

import java.util.Map;

/**
 * Block states forward use, neighbour and comparator calls to these default hooks.
 */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_3965 hit) {
        return class_1269.field_5811;
    }

    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock,
            class_2338 sourcePos, boolean notify) {
    }

    protected boolean method_9498(class_2680 state) {
        return false;
    }

    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        return 0;
    }

    public static class class_2251 {
        boolean opaque = true;
        boolean power;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_22488() {
            opaque = false;
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            super(block, values);
        }

        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_26216(class_1922 world, class_2338 pos) {
            // Reads the opaque setting alone, while Minecraft also requires a full-cube shape.
            return owner.settings.opaque;
        }

        /** Whether this block powers the blocks beside it, as a redstone block does. */
        public boolean emitsPower() {
            return owner.settings.power;
        }

        public class_1269 onUse(class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            return owner.method_55766((class_2680) this, world, pos, player, hit);
        }

        public void neighborUpdate(class_1937 world, class_2338 pos, class_2248 source, class_2338 sourcePos) {
            owner.method_9612((class_2680) this, world, pos, source, sourcePos, false);
        }

        public int comparatorOutput(class_1937 world, class_2338 pos) {
            // Skips the block's output method when it reports none; Minecraft's state calls it
            // directly.
            return owner.method_9498((class_2680) this) ? owner.method_9572((class_2680) this, world, pos) : 0;
        }
    }
}
