// Stand-in for Minecraft's Screen: a titled set of widgets sized to the window.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Init clears and rebuilds its widgets, which draw in the order added.
 */
public class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
        focused = null;
    }

    protected void method_48265(class_364 child) {
        method_25395(child);
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public class_364 method_25399() {
        return focused;
    }

    @Override
    public void method_25395(class_364 child) {
        if (focused != null) {
            focused.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        focused = child;
    }

    public void method_25393() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : drawables) {
            d.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // The focused child gets Escape before the screen closes, and no key moves focus, unlike
        // Minecraft, which handles Escape first and moves focus with Tab.
        if (class_4069.super.method_25404(key, scan, mods)) {
            return true;
        }
        if (key == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public void method_25410(class_310 client, int width, int height) {
        method_25423(client, width, height);
    }

    public boolean method_25421() {
        return true;
    }
}
