/*
 * Draws a formed screen's browser texture as one quad at full light on the block's face, spanning
 * its W by H rectangle. The pose is moved to the block centre and rotated toward the face, so the
 * quad is built in a local frame whose z just clears that face. The quad is then shrunk to the
 * browser's aspect ratio from ClientScreens.browserSize, so the page is never stretched.
 * getRenderBoundingBox covers the whole rectangle around the entity centre instead of the single
 * block.
 */
package com.telnoza.syncscreen.client;

import com.telnoza.syncscreen.ScreenBlockEntity;

import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;

/**
 * Draws each screen's live browser view on its face, sized to the detected
 * rectangle.
 */
public class ScreenRenderer implements class_827<ScreenBlockEntity> {

    public ScreenRenderer(class_5614.class_5615 ctx) {
    }

    @Override
    public void method_3569(ScreenBlockEntity be, float partialTick, class_4587 pose,
                       class_4597 buffers, int light, int overlay) {
        if (!be.isFormed()) {
            return;
        }
        // Returns before the pose is pushed, so this early exit needs no pop.
        class_2960 tex = ClientScreens.textureFor(be);
        if (tex == null) {
            return;
        }

        pose.method_22903();
        // Rotations pivot on the block centre, and the quad coordinates below are relative to it.
        pose.method_22904(0.5, 0.5, 0.5);
        switch (be.getFace()) {
            case field_11036 -> pose.method_22907(class_7833.field_40714.rotationDegrees(-90));
            case field_11033 -> pose.method_22907(class_7833.field_40714.rotationDegrees(90));
            default -> pose.method_22907(class_7833.field_40716.rotationDegrees(-be.getFace().method_10144()));
        }

        Matrix4f m = pose.method_23760().method_23761();
        // The inset leaves 1/16 of a block on every edge: a 3 by 2 screen gets a quad from -0.4375
        // to 2.4375 across.
        float inset = 1f / 16;
        float x0 = -0.5f + inset;
        float x1 = -0.5f + be.getW() - inset;
        float y0 = -0.5f + inset;
        float y1 = -0.5f + be.getH() - inset;

        // Never stretch the page. Keep the browser's own shape and shrink the
        // quad on the too-long side so it fits inside this rectangle.
        int[] size = ClientScreens.browserSize(be);
        if (size != null && size[1] > 0) {
            float want = (float) size[0] / size[1];
            float have = (x1 - x0) / (y1 - y0);
            // The 1% tolerance ignores near matches. Example: a 16:9 browser (want 1.78) on a 3 by
            // 2 screen (usable 2.875 by 1.875, have 1.53) takes the second branch, so the height
            // becomes 2.875 / 1.78 = 1.62 and about 0.13 is cut from each y end.
            if (have > want * 1.01f) {
                float cut = (x1 - x0 - (y1 - y0) * want) / 2;
                x0 += cut;
                x1 -= cut;
            } else if (have < want / 1.01f) {
                float cut = (y1 - y0 - (x1 - x0) / want) / 2;
                y0 += cut;
                y1 -= cut;
            }
        }
        // 0.005 past the block's half-width, so the quad lies just outside the block surface
        // rather than on it.
        float z = 0.505f;
        // Full block and sky light
        int full = 15728880;

        class_4588 vc = buffers.getBuffer(class_1921.method_23028(tex));
        // Texture v runs opposite to y: y0 gets v = 1 and y1 gets v = 0, so the texture's top row
        // is drawn at y1.
        vc.method_22918(m, x0, y0, z).method_39415(-1).method_22913(0, 1).method_60803(full);
        vc.method_22918(m, x1, y0, z).method_39415(-1).method_22913(1, 1).method_60803(full);
        vc.method_22918(m, x1, y1, z).method_39415(-1).method_22913(1, 0).method_60803(full);
        vc.method_22918(m, x0, y1, z).method_39415(-1).method_22913(0, 0).method_60803(full);

        pose.method_22909();
    }

    @Override
    public boolean method_3563(ScreenBlockEntity be) {
        // Big quad, the culling box only sees the one block.
        return true;
    }

    @Override
    public int method_33893() {
        return 256;
    }

    /**
     * A cube centred on be.center() with a half side of max(W, H) / 2 + 1, so it holds the
     * rectangle whichever way it faces; a 4 by 2 screen gets a 6 block cube. An unformed screen
     * falls back to its own block.
     */
    public class_238 getRenderBoundingBox(ScreenBlockEntity be) {
        if (!be.isFormed()) {
            return new class_238(be.method_11016());
        }
        class_243 c = be.center();
        double half = Math.max(be.getW(), be.getH()) / 2.0 + 1.0;
        return new class_238(c.field_1352 - half, c.field_1351 - half, c.field_1350 - half,
                c.field_1352 + half, c.field_1351 + half, c.field_1350 + half);
    }
}
