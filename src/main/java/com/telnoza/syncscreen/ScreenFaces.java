package com.telnoza.syncscreen;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;

/**
 * Geometry of a screen's rectangle. It must agree with ScreenRenderer's rotation, which turns the
 * quad by the face's horizontal rotation, so "right" is the face turned counter-clockwise seen
 * from above.
 */
public final class ScreenFaces {
    private ScreenFaces() {}

    /** The direction cells run along a row, left to right as a viewer in front sees it. */
    public static class_2350 right(class_2350 face) {
        return switch (face) {
            case field_11035 -> class_2350.field_11034;
            case field_11034 -> class_2350.field_11043;
            case field_11043 -> class_2350.field_11039;
            case field_11039 -> class_2350.field_11035;
            default -> class_2350.field_11034;
        };
    }

    /** The direction rows stack in, bottom to top. */
    public static class_2350 up(class_2350 face) {
        return switch (face) {
            case field_11036 -> class_2350.field_11043;
            case field_11033 -> class_2350.field_11035;
            default -> class_2350.field_11036;
        };
    }

    /** The cell x columns right of and y rows above the anchor. */
    public static class_2338 cell(class_2338 anchor, class_2350 face, int x, int y) {
        return anchor.method_10079(right(face), x).method_10079(up(face), y);
    }

    /** The middle of the w x h rectangle's front face. */
    public static class_243 center(class_2338 pos, class_2350 face, int w, int h) {
        return class_243.method_24953(pos)
                .method_1019(along(right(face), (w - 1) / 2.0))
                .method_1019(along(up(face), (h - 1) / 2.0))
                .method_1019(along(face, 0.5));
    }

    /** The point of the front face nearest to eye, used for how loud the screen sounds there. */
    public static class_243 closestPoint(class_2338 pos, class_2350 face, int w, int h, class_243 eye) {
        class_243 c = center(pos, face, w, h);
        class_243 r = along(right(face), 1), u = along(up(face), 1);
        class_243 d = eye.method_1020(c);
        return c.method_1019(r.method_1021(Math.max(-w / 2.0, Math.min(w / 2.0, d.method_1026(r)))))
                .method_1019(u.method_1021(Math.max(-h / 2.0, Math.min(h / 2.0, d.method_1026(u)))));
    }

    private static class_243 along(class_2350 dir, double n) {
        return new class_243(dir.method_10148() * n, dir.method_10164() * n, dir.method_10165() * n);
    }
}
