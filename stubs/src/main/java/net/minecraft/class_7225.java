// Stand-in for Minecraft's RegistryWrapper; its WrapperLookup is handed through NBT reads and writes.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
        class_7874 EMPTY = new class_7874() {
        };
    }
}
