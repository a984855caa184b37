// Stand-in for Minecraft's Window: no real window exists, so its GLFW handle is 0.
package net.minecraft;

public class class_1041 {
    public long method_4490() {
        return 0L;
    }
}
