// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection, to its client if it has one.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    /** The connected client; null for players without one (extra players in tests). */
    public final class_310 client;
    public int latency;

    class_3244(class_3222 player, class_310 client) {
        field_14140 = player;
        this.client = client;
    }

    public int method_52405() {
        return latency;
    }
}
