// Stand-in for Minecraft's Entity: a position, a look direction, sneaking, a UUID and a permission level.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;
    private boolean sneaking;
    /** Operator level 0 to 4, as the server's op list would give it. */
    public int permissionLevel;

    protected class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_243 method_33571() {
        return new class_243(x, y + 1.62, z);
    }

    /** The look direction from yaw and pitch in degrees: yaw 0 faces south (+z), pitch 90 straight down. */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_5707(class_243 to) {
        return new class_243(x, y, z).method_1025(to);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}
