package com.telnoza.syncscreen.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Client → server: one playback/browsing action for the screen whose part was clicked.
 * The server checks range and, for non-passive actions, control permission first.
 */
public record ControlPayload(class_2338 pos, int action, String text, double num)
        implements class_8710 {
    /**
     * Action codes travel as plain ints, so client and server must agree on them. Append new codes
     * rather than renumbering existing ones.
     */
    public static final int PLAY = 0;        // text = url (plays immediately)
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    public static final int SEEK_BY = 3;     // num = delta
    public static final int STOP = 4;
    public static final int SEEK_TO = 5;     // num = absolute position
    public static final int QUEUE = 6;       // text = url (appended to the queue)
    public static final int SKIP = 7;
    public static final int CLEAR_QUEUE = 8;
    public static final int BROWSE_START = 9;
    public static final int BROWSE_STOP = 10;
    public static final int NAVIGATE = 11;   // text = url, browse mode
    public static final int REPORT = 12;     // leader report: num = position, text = "paused" when paused
    public static final int DURATION = 13;   // text = video url, num = duration
    public static final int REPLAY = 14;     // num = input seq to resume after
    public static final int TITLE = 15;      // text = video url + "\n" + title
    public static final int REMOVE_QUEUE = 16; // num = index, text = url

    public static final class_8710.class_9154<ControlPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("syncscreen", "control"));

    /**
     * text is limited to 2048 characters. This bounds URLs and the URL plus newline plus title of
     * TITLE.
     */
    public static final class_9139<ByteBuf, ControlPayload> CODEC = class_9139.method_56905(
            class_2338.field_48404, ControlPayload::pos,
            class_9135.field_48550, ControlPayload::action,
            class_9135.method_56364(2048), ControlPayload::text,
            class_9135.field_48553, ControlPayload::num,
            ControlPayload::new);

    /**
     * For actions needing no argument: text is "" and num is 0.0.
     */
    public static ControlPayload of(class_2338 pos, int action) {
        return new ControlPayload(pos, action, "", 0.0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
