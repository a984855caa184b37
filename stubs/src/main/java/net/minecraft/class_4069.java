// Stand-in for Minecraft's ParentElement: hands mouse and key input on to its children.
package net.minecraft;

import java.util.List;

/**
 * Routes clicks and scrolls to the child under the cursor, and other input to the focused child.
 */
public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    class_364 method_25399();

    void method_25395(class_364 focused);

    private class_364 under(double x, double y) {
        for (class_364 e : method_25396()) {
            if (e.method_25405(x, y)) {
                return e;
            }
        }
        return null;
    }

    // A click focuses the child under the cursor; drags, releases and keys then follow focus.
    @Override
    default boolean method_25402(double x, double y, int button) {
        class_364 e = under(x, y);
        if (e == null) {
            return false;
        }
        // Focuses this child even if it refuses the click, unlike Minecraft, which focuses only a
        // child that accepts it.
        method_25395(e);
        return e.method_25402(x, y, button);
    }

    @Override
    default boolean method_25406(double x, double y, int button) {
        return method_25399() != null && method_25399().method_25406(x, y, button);
    }

    @Override
    default boolean method_25403(double x, double y, int button, double dx, double dy) {
        return method_25399() != null && method_25399().method_25403(x, y, button, dx, dy);
    }

    @Override
    default boolean method_25401(double x, double y, double scrollX, double scrollY) {
        class_364 e = under(x, y);
        return e != null && e.method_25401(x, y, scrollX, scrollY);
    }

    @Override
    default boolean method_25404(int key, int scan, int mods) {
        return method_25399() != null && method_25399().method_25404(key, scan, mods);
    }

    @Override
    default boolean method_16803(int key, int scan, int mods) {
        return method_25399() != null && method_25399().method_16803(key, scan, mods);
    }

    @Override
    default boolean method_25400(char c, int mods) {
        return method_25399() != null && method_25399().method_25400(c, mods);
    }
}
