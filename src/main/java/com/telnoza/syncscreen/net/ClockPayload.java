/*
 * Carries one server millisecond timestamp from the server to clients under the id
 * syncscreen:clock; the client entrypoint passes it to ClientClock.onServerTime.
 */
package com.telnoza.syncscreen.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server clock → clients.
 */
public record ClockPayload(long serverMs) implements class_8710 {
    public static final class_8710.class_9154<ClockPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("syncscreen", "clock"));

    /**
     * The codec encodes only serverMs and rebuilds the record through its canonical constructor.
     */
    public static final class_9139<ByteBuf, ClockPayload> CODEC =
            class_9139.method_56434(class_9135.field_48551, ClockPayload::serverMs, ClockPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
