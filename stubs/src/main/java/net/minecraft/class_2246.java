// Stand-in for Minecraft's Blocks: the few vanilla blocks the start and tests place.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637().method_22488());
    public static final class_2248 field_10340 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10002 = new class_2248(power());

    private class_2246() {
    }

    private static class_4970.class_2251 power() {
        class_4970.class_2251 settings = class_4970.class_2251.method_9637();
        settings.power = true;
        return settings;
    }

    /**
     * The blocks get ids only when this runs, unlike the game, which registers each block as its
     * field is set.
     */
    static void register() {
        class_7923.field_41175.add(class_2960.method_60655("minecraft", "air"), field_10124);
        class_7923.field_41175.add(class_2960.method_60655("minecraft", "stone"), field_10340);
        class_7923.field_41175.add(class_2960.method_60655("minecraft", "redstone_block"), field_10002);
    }
}
