// Stand-in for Minecraft's SliderWidget: a 0..1 value set by clicking or dragging along it.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void method_25348(double x, double y) {
        setFromMouse(x);
    }

    @Override
    protected void method_25349(double x, double y, double dx, double dy) {
        setFromMouse(x);
    }

    // The 8 px knob is centred on the value, so the usable track is 4 px in from each end.
    private void setFromMouse(double x) {
        double value = Math.max(0, Math.min(1, (x - (field_22760 + 4)) / (field_22758 - 8)));
        if (value != field_22753) {
            field_22753 = value;
            method_25344();
            method_25346();
        }
    }
}
