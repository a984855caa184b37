// Stand-in for Minecraft's MutableText.
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * The bare text in this stub, where Minecraft's MutableText prints a debug form of its
     * content.
     */
    @Override
    public String toString() {
        return text;
    }
}
