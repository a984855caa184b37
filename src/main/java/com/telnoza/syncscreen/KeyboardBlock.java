package com.telnoza.syncscreen;

import com.telnoza.syncscreen.net.Network;
import com.telnoza.syncscreen.net.OpenControlsPayload;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/** Right-clicked, it opens the control panel for the nearest formed screen on the player's client. */
public class KeyboardBlock extends class_2248 implements class_2343 {
    /** How far from the keyboard a screen may be, in blocks. */
    private static final double RANGE = 32;

    public KeyboardBlock(class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new KeyboardBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        // The server decides which screen; the client only opens the panel when told.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        ScreenBlockEntity screen = ScreenBlockEntity.nearest(world, class_243.method_24953(pos), RANGE);
        if (screen == null) {
            player.method_7353(class_2561.method_43470("No Sync Screen nearby. Build one and right-click it first"), true);
        } else if (player instanceof class_3222 sp) {
            Network.toPlayer(sp, new OpenControlsPayload(screen.method_11016()));
        }
        return class_1269.field_21466;
    }
}
