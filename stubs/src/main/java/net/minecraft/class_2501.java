// Stand-in for Minecraft's NbtLongArray.
package net.minecraft;

public record class_2501(long[] value) implements class_2520 {
    @Override
    public byte method_10711() {
        return 12;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2501(value.clone());
    }

    @Override
    public String toString() {
        // Prints [1, 2], while Minecraft prints the SNBT form [L;1L,2L].
        return java.util.Arrays.toString(value);
    }
}
