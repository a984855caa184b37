/*
 * Carries one block position from the server to a client, asking it to open the controls for that
 * screen; Network sends it when browsing is refused, and the client entrypoint passes screen() to
 * ClientHooks.openControls.
 */
package com.telnoza.syncscreen.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenControlsPayload(class_2338 screen) implements class_8710 {
    public static final class_8710.class_9154<OpenControlsPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("syncscreen", "open_controls"));

    /**
     * The codec writes only the position and rebuilds the record through its canonical
     * constructor.
     */
    public static final class_9139<ByteBuf, OpenControlsPayload> CODEC =
            class_9139.method_56434(class_2338.field_48404, OpenControlsPayload::screen, OpenControlsPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
