// Stand-in for Minecraft's Direction: the six faces with their offsets and horizontal rotation.
package net.minecraft;

public enum class_2350 implements class_3542 {
    /**
     * Down and up give a rotation of -1 in this stub, while Minecraft's Direction gives 270 by
     * masking their horizontal index of -1 to 3.
     */
    field_11033("down", 0, -1, 0, -1),
    field_11036("up", 0, 1, 0, -1),
    field_11043("north", 0, 0, -1, 180),
    field_11035("south", 0, 0, 1, 0),
    field_11039("west", -1, 0, 0, 90),
    field_11034("east", 1, 0, 0, 270);

    private final String name;
    private final int dx, dy, dz;
    private final float rotation;

    class_2350(String name, int dx, int dy, int dz, float rotation) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.rotation = rotation;
    }

    public int method_10148() {
        return dx;
    }

    public int method_10164() {
        return dy;
    }

    public int method_10165() {
        return dz;
    }

    public float method_10144() {
        return rotation;
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    @Override
    public String method_15434() {
        return name;
    }

    public static class_2350 method_10168(String name) {
        for (class_2350 d : values()) {
            if (d.name.equals(name)) {
                return d;
            }
        }
        return null;
    }
}
