// Stand-in for Minecraft's ServerCommandSource: who runs a command, where, and where its answers go.
package net.minecraft;

import java.util.function.Supplier;

public record class_2168(class_3222 player, class_243 position, class_3218 world, int level) {
    public static class_2168 of(class_3222 player) {
        return new class_2168(player, new class_243(player.method_23317(), player.method_23318(),
                player.method_23321()), player.method_51469(), player.permissionLevel);
    }

    public class_243 method_9222() {
        return position;
    }

    public class_3218 method_9225() {
        return world;
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    public String method_9214() {
        return player == null ? "Server" : player.method_7334().getName();
    }

    /**
     * broadcastToOps is ignored here; the game also relays the message to operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        if (player != null) {
            player.method_7353(message.get(), false);
        }
    }

    public void method_9213(class_2561 message) {
        if (player != null) {
            player.method_7353(class_2561.method_43470("[error] " + message.getString()), false);
        }
    }
}
