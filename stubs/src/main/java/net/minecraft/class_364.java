// Stand-in for Minecraft's Element: a part of a screen that takes mouse and key input.
package net.minecraft;

/**
 * Every handler defaults to ignoring the input: nothing happens and false is returned.
 */
public interface class_364 {
    default void method_16014(double x, double y) {
    }

    default boolean method_25402(double x, double y, int button) {
        return false;
    }

    default boolean method_25406(double x, double y, int button) {
        return false;
    }

    default boolean method_25403(double x, double y, int button, double dx, double dy) {
        return false;
    }

    default boolean method_25401(double x, double y, double scrollX, double scrollY) {
        return false;
    }

    default boolean method_25404(int key, int scan, int mods) {
        return false;
    }

    default boolean method_16803(int key, int scan, int mods) {
        return false;
    }

    default boolean method_25400(char c, int mods) {
        return false;
    }

    default void method_25365(boolean focused) {
    }

    default boolean method_25370() {
        return false;
    }

    default boolean method_25405(double x, double y) {
        return false;
    }
}
