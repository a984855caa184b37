// Stand-in for Minecraft's DrawContext: records what is drawn, in order, as readable lines.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> lines = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    // One line a drawn thing, e.g. `text "Nothing playing" at 427,126 #aaaaaa`: what a person sees.
    public List<String> lines() {
        return lines;
    }

    // Just the drawn strings, for tests looking for one.
    public List<String> texts() {
        return texts;
    }

    private void text(String s, int x, int y, int color) {
        // Empty text leaves nothing on the screen to see.
        if (s.isEmpty()) {
            return;
        }
        texts.add(s);
        lines.add(String.format("text \"%s\" at %d,%d #%06x", s, x, y, color & 0xFFFFFF));
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        text(text, centerX, y, color);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX, y, color);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        text(text, x, y, color);
        return x + font.method_1727(text);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        lines.add(String.format("texture %s at %d,%d size %dx%d", texture, x, y, width, height));
    }
}
