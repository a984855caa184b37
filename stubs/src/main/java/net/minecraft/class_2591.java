// Stand-in for Minecraft's BlockEntityType: the type a block entity is registered and rendered under.
package net.minecraft;

public class class_2591<T extends class_2586> {
    private class_2591() {
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static final class class_2592<T extends class_2586> {
        private class_2592() {
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory,
                class_2248... blocks) {
            // Drops the factory and blocks, which the game's type keeps to create entities and
            // check blocks.
            return new class_2592<>();
        }

        public class_2591<T> method_11034(com.mojang.datafixers.types.Type<?> type) {
            return new class_2591<>();
        }
    }
}
