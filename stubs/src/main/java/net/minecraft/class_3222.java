// Stand-in for Minecraft's ServerPlayerEntity: the server's player, whose messages reach its client if it has one.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_310 client) {
        super(world, profile);
        field_13995 = server;
        field_13987 = new class_3244(this, client);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (field_13987.client != null) {
            field_13987.client.receiveMessage(message, overlay);
        }
    }

    /** Moves and turns this player, and its client's own player with it. */
    @Override
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        super.method_5808(x, y, z, yaw, pitch);
        if (field_13987.client != null && field_13987.client.field_1724 != null) {
            field_13987.client.field_1724.method_5808(x, y, z, yaw, pitch);
        }
    }
}
