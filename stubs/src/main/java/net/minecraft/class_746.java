// Stand-in for Minecraft's ClientPlayerEntity: the local player, a copy of its server player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client, class_638 world, GameProfile profile) {
        super(world, profile);
        this.client = client;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        client.receiveMessage(message, overlay);
    }
}
