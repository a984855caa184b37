package com.telnoza.syncscreen.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * A browse-mode input: sent by the browsing leader to the server, which records it and
 * relays it to nearby players. Each recorded entry carries a sequence number {@link #seq}.
 * {@code value} is the mouse button, key code, typed character or wheel amount; {@code mods} are
 * the modifier keys held.
 */
public record InputPayload(class_2338 pos, int kind, int x, int y, int value, int mods, int seq)
        implements class_8710 {
    /**
     * Kind codes travel as varints and must stay the same on client and server.
     */
    public static final int MOUSE_PRESS = 0;
    public static final int MOUSE_RELEASE = 1;
    public static final int WHEEL = 2;
    public static final int KEY_PRESS = 3;
    public static final int KEY_RELEASE = 4;
    public static final int CHAR = 5;
    public static final int SCROLL = 6;

    public static final class_8710.class_9154<InputPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("syncscreen", "input"));

    /**
     * Write order must match read order: pos, kind, x, y, value, mods, seq. Swapping one side
     * shifts every later field. Varints keep small values short, but a negative value takes five
     * bytes.
     */
    public static final class_9139<class_9129, InputPayload> CODEC =
            class_9139.method_56437(
                    (buf, p) -> {
                        buf.method_10807(p.pos);
                        buf.method_10804(p.kind);
                        buf.method_10804(p.x);
                        buf.method_10804(p.y);
                        buf.method_10804(p.value);
                        buf.method_10804(p.mods);
                        buf.method_10804(p.seq);
                    },
                    buf -> new InputPayload(buf.method_10811(), buf.method_10816(), buf.method_10816(),
                            buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816()));

    /**
     * The record is immutable, so a new sequence number means a copy.
     */
    public InputPayload withSeq(int newSeq) {
        return new InputPayload(pos, kind, x, y, value, mods, newSeq);
    }

    public InputPayload withPos(class_2338 newPos) {
        return new InputPayload(newPos, kind, x, y, value, mods, seq);
    }

    /** Whether this input ends a gesture. */
    public boolean endsAction() {
        return kind == MOUSE_RELEASE || kind == KEY_RELEASE || kind == WHEEL || kind == SCROLL;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
