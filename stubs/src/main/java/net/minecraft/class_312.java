// Stand-in for Minecraft's Mouse: whether the game holds the cursor.
package net.minecraft;

public class class_312 {
    boolean locked;

    public boolean method_1613() {
        return locked;
    }

    public void method_1612() {
        locked = true;
    }
}
