// Stand-in for Minecraft's NbtElement: one tag with its type id and a deep copy.
package net.minecraft;

public interface class_2520 {
    byte method_10711();

    class_2520 method_10707();

    default String method_10714() {
        return toString();
    }
}
