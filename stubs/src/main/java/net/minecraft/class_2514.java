// Stand-in for Minecraft's numeric tags (byte 1, int 3, long 4, double 6), kept as one number record.
package net.minecraft;

public record class_2514(Number value, byte type) implements class_2520 {
    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
