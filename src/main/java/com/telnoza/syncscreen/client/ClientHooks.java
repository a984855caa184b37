package com.telnoza.syncscreen.client;

import com.telnoza.syncscreen.net.InputPayload;

import net.minecraft.class_2338;
import net.minecraft.class_310;

/** Client-side entry points for the payload handlers. */
public final class ClientHooks {
    private ClientHooks() {}

    public static void openControls(class_2338 pos) {
        // Replaces whatever screen is currently open.
        class_310.method_1551().method_1507(new ControlScreen(pos));
    }

    public static void mirrorInput(InputPayload payload) {
        // Hands the payload to ClientScreens, which owns the browsers.
        ClientScreens.mirrorInput(payload);
    }
}
