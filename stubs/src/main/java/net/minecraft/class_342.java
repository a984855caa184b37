// Stand-in for Minecraft's TextFieldWidget: a one-line text box with a cursor and a selection.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    // The other end of the selection; equal to the cursor when nothing is selected.
    private int selection;
    private class_2561 placeholder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        method_1872(false);
    }

    public String method_1882() {
        return text;
    }

    public void method_1870(boolean shift) {
        move(0, shift);
    }

    public void method_1872(boolean shift) {
        move(text.length(), shift);
    }

    public void method_1884(int index) {
        selection = Math.max(0, Math.min(text.length(), index));
    }

    // Shift keeps the selection's far end where it is, as holding Shift does while moving.
    private void move(int index, boolean shift) {
        cursor = Math.max(0, Math.min(text.length(), index));
        if (!shift) {
            selection = cursor;
        }
    }

    // Puts s in place of the selection, cut short so the text stays within the maximum length.
    private void write(String s) {
        int from = Math.min(cursor, selection);
        int to = Math.max(cursor, selection);
        s = s.substring(0, Math.min(s.length(), maxLength - text.length() + to - from));
        text = text.substring(0, from) + s + text.substring(to);
        move(from + s.length(), false);
    }

    @Override
    public boolean method_25400(char c, int mods) {
        if (!method_25370() || !field_22763 || c < ' ' || c == 127) {
            return false;
        }
        write(String.valueOf(c));
        return true;
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        if (!method_25370() || !field_22763) {
            return false;
        }
        boolean shift = (mods & 1) != 0;
        switch (key) {
            case 259 -> {
                // With nothing selected, Backspace takes the character before the cursor.
                if (cursor == selection && cursor > 0) {
                    selection = cursor - 1;
                }
                write("");
            }
            case 263 -> move(cursor - 1, shift);
            case 262 -> move(cursor + 1, shift);
            case 268 -> move(0, shift);
            case 269 -> move(text.length(), shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public String label() {
        return text.isEmpty() && placeholder != null ? placeholder.getString() : text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            context.method_25303(font, font.method_27523(label(), field_22758 - 8), field_22760 + 4,
                    field_22761 + (field_22759 - 8) / 2, text.isEmpty() ? 0x707070 : 0xE0E0E0);
        }
    }
}
