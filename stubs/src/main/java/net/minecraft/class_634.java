// Stand-in for Minecraft's ClientPlayNetworkHandler: the tab list entries of the server's players.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_634 {
    private final MinecraftServer server;

    class_634(MinecraftServer server) {
        this.server = server;
    }

    public class_640 method_2871(UUID id) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_5667().equals(id)) {
                return new class_640(player.field_13987.method_52405());
            }
        }
        return null;
    }
}
