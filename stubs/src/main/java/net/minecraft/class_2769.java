// Stand-in for Minecraft's Property of a block state.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public abstract T defaultValue();
}
