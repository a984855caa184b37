// Stand-in for Minecraft's ClickableWidget: a labelled rectangle that reacts to left clicks.
package net.minecraft;

/**
 * Left clicks inside the rectangle and left drags reach empty hooks that subclasses override.
 */
public abstract class class_339 implements class_364, class_4068 {
    // Widgets have no text renderer of their own; every one measures the same.
    static final class_327 FONT = new class_327();
    protected int field_22760;
    protected int field_22761;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22756;
    private class_2561 field_22754;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        field_22760 = x;
        field_22761 = y;
        field_22758 = width;
        field_22759 = height;
        field_22754 = message;
    }

    public int method_46426() {
        return field_22760;
    }

    public int method_46427() {
        return field_22761;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public class_2561 method_25369() {
        return field_22754;
    }

    public void method_25355(class_2561 message) {
        field_22754 = message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    // What the widget shows a person: its message, dressed up by buttons and text fields.
    public String label() {
        return field_22754.getString();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) {
            return;
        }
        // Draws only the message as centred text, with no button background as Minecraft draws.
        context.method_25300(FONT, label(), field_22760 + field_22758 / 2, field_22761 + (field_22759 - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
        // The tooltip appears beside the cursor while it rests on the widget.
        if (tooltip != null && method_25405(mouseX, mouseY)) {
            context.method_25303(FONT, tooltip.content().getString(), mouseX + 12, mouseY - 12, 0xFFFFFF);
        }
    }

    @Override
    public boolean method_25405(double x, double y) {
        return field_22763 && field_22764 && x >= field_22760 && y >= field_22761
                && x < field_22760 + field_22758 && y < field_22761 + field_22759;
    }

    @Override
    public boolean method_25402(double x, double y, int button) {
        if (button != 0 || !method_25405(x, y)) {
            return false;
        }
        // Plays no click sound, unlike Minecraft, which plays one before the click hook.
        method_25348(x, y);
        return true;
    }

    @Override
    public boolean method_25403(double x, double y, int button, double dx, double dy) {
        if (button != 0) {
            return false;
        }
        method_25349(x, y, dx, dy);
        return true;
    }

    public void method_25348(double x, double y) {
    }

    protected void method_25349(double x, double y, double dx, double dy) {
    }

    @Override
    public void method_25365(boolean focused) {
        field_22756 = focused;
    }

    @Override
    public boolean method_25370() {
        return field_22756;
    }
}
