// Stand-in for Minecraft's PlayerEntity: a named profile and messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getId());
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    /** A chat message, or with overlay true an action bar message. */
    public abstract void method_7353(class_2561 message, boolean overlay);
}
