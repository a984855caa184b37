// Stand-in for Minecraft's AbstractTexture: a texture known to the GPU by its id.
package net.minecraft;

public abstract class class_1044 {
    // Ids are handed out in turn, as the GPU would, since there is no GPU here.
    private static int lastId;
    private int field_5204 = -1;

    public int method_4624() {
        if (field_5204 == -1) {
            field_5204 = ++lastId;
        }
        return field_5204;
    }

    public abstract void method_4625(class_3300 manager);

    public void method_4528() {
        field_5204 = -1;
    }
}
