package com.telnoza.syncscreen.client;

import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.InputPayload;
import com.telnoza.syncscreen.net.Network;
import com.cinemamod.mcef.MCEFBrowser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * User-driven browsing. While solo it drives the browser locally; in a
 * group it mirrors clicks, scrolls and keystrokes to everyone. Typing into
 * a password box is never mirrored.
 */
public class BrowseScreen extends class_437 {
    /**
     * Height in pixels of the top toolbar. The browser view is laid out below it.
     */
    private static final int BAR = 26;

    private final class_2338 pos;
    private final class_437 parent;
    private final boolean solo;
    private class_342 address;

    /** Page report count at the last mirrored click; -1 while no keys are held back. */
    private int reportsAtClick = -1;
    /**
     * Key events mirrored after a click wait here until the page reports whether a password box
     * took focus.
     */
    private final List<InputPayload> heldKeys = new ArrayList<>();

    private String lastUrl = "";
    private int vx, vy, vw, vh;
    /** True from a press in the view until its release, so a release outside the view still reaches the page. */
    private boolean pressedInView;

    public BrowseScreen(class_2338 pos, class_437 parent, boolean solo) {
        super(class_2561.method_43470(solo ? "Fix my screen" : "Browse"));
        this.pos = pos;
        this.parent = parent;
        this.solo = solo;
    }

    /**
     * Null unless the block at pos is a formed screen. Most handlers treat null as "do nothing",
     * and the tick closes the screen.
     */
    private ScreenBlockEntity screen() {
        return field_22787 != null && field_22787.field_1687 != null
                && field_22787.field_1687.method_8321(pos) instanceof ScreenBlockEntity be && be.isFormed()
                ? be : null;
    }

    private MCEFBrowser browser() {
        ScreenBlockEntity be = screen();
        return be == null ? null : ClientScreens.browserFor(be);
    }

    @Override
    protected void method_25426() {
        // Claim the screen: locally when solo, otherwise through the server.
        if (solo) {
            ScreenBlockEntity be = screen();
            if (be != null) ClientScreens.setSolo(be, true);
        } else {
            // Claims the screen through the server. Pairs with the BROWSE_STOP sent from
            // method_25432.
            Network.toServer(ControlPayload.of(pos, ControlPayload.BROWSE_START));
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
            MCEFBrowser br = browser();
            if (br != null && br.canGoBack()) br.goBack();
            method_25395(null);
        }).method_46434(4, 3, 20, 20).method_46431());

        // Leaves room for the back button on the left and for Go and Done: two 50-pixel buttons
        // with 4-pixel gaps.
        address = new class_342(field_22793, 28, 3, field_22789 - 28 - 4 - 50 - 4 - 50 - 4, 20,
                class_2561.method_43470("Address"));
        address.method_1880(2048);
        address.method_47404(class_2561.method_43470("Search or type a web address"));
        method_37063(address);

        method_37063(class_4185.method_46430(class_2561.method_43470("Go"), b -> go())
                .method_46434(field_22789 - 4 - 50 - 4 - 50, 3, 50, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 - 4 - 50, 3, 50, 20).method_46431());

        // Aspect-fit the view below the bar.
        ScreenBlockEntity be = screen();
        // Falls back to 16:9 while the screen block is missing.
        float aspect = be == null ? 16f / 9f : (float) be.getW() / be.getH();
        // The 14 pixels at the bottom hold the notice line. For an 854x480 window: availW 846,
        // availH 440, 16:9 gives vh 476, which is too tall. So vh becomes 440, vw 782, vx 36 and
        // vy 26.
        int availW = field_22789 - 8, availH = field_22790 - BAR - 14;
        vw = availW;
        vh = Math.round(vw / aspect);
        if (vh > availH) {
            vh = availH;
            vw = Math.round(vh * aspect);
        }
        vx = (field_22789 - vw) / 2;
        vy = BAR + (availH - vh) / 2;
    }

    private void go() {
        String text = address.method_1882().trim();
        if (text.isEmpty()) return;
        String url;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            url = text;
        } else if (!text.contains(" ") && text.contains(".")) {
            url = "https://" + text;
        } else {
            url = "https://duckduckgo.com/?q=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
        }
        MCEFBrowser br = browser();
        if (ClientScreens.DEBUG) ClientScreens.LOGGER.info("[syncscreen] browse go {} (browser={})", url, br != null);
        if (br != null) br.loadURL(url);
        address.method_25365(false);
        method_25395(null);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Closes itself once the screen block is gone or no longer formed.
        if (screen() == null) { method_25419(); return; }
        ScreenBlockEntity be = screen();

        // Once the page has reported since the click, release the held keys
        // unless it says a password box has focus.
        if (reportsAtClick >= 0 && ClientScreens.pageReports(be) > reportsAtClick) {
            // If a password box has focus, the held keys are dropped instead of sent.
            if (!ClientScreens.leaderTypingPassword(be))
                heldKeys.forEach(h -> Network.toServer(h));
            heldKeys.clear();
            reportsAtClick = -1;
        }

        MCEFBrowser br = browser();
        // Won't overwrite the address while the user is typing in it.
        if (br != null && !address.method_25370()) {
            String url = br.getURL();
            if (url != null && !url.equals(lastUrl)) {
                lastUrl = url;
                address.method_1852(url);
                address.method_1870(false);
            }
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        ScreenBlockEntity be = screen();
        String notice;
        if (solo) {
            notice = "Only you see this. Fix your copy, then click Done.";
        } else if (be != null && ClientScreens.leaderTypingPassword(be)) {
            notice = "Password box: your typing here stays private.";
        } else {
            notice = "Everyone sees your clicks and typing. Ctrl+L = address bar.";
        }
        // Drawn in the 14 pixels reserved below the view.
        g.method_25300(field_22793, notice, field_22789 / 2, field_22790 - 11, 0xAAAAAA);

        class_2960 tex = be == null ? null : ClientScreens.textureFor(be);
        int[] size = sizeOrNull();
        if (tex != null && size != null) {
            // Stretches the whole browser texture into the aspect-fit view rectangle.
            g.method_25293(tex, vx, vy, vw, vh, 0.0F, 0.0F, size[0], size[1], size[0], size[1]);
        } else {
            g.method_25300(field_22793, "Loading page...", field_22789 / 2, vy + vh / 2, 0xAAAAAA);
        }
    }

    // ---- mirror-translated interaction ------------------------------------

    private boolean inView(double mx, double my) {
        return mx >= vx && mx < vx + vw && my >= vy && my < vy + vh;
    }

    private int bx(double mx) {
        int[] size = sizeOrNull();
        // Maps screen pixels to browser pixels. With vx 36, vw 782 and width 1920, mx 427 gives
        // 960. It returns 0 while the size is unknown.
        return size == null ? 0 : (int) ((mx - vx) / vw * size[0]);
    }

    private int by(double my) {
        int[] size = sizeOrNull();
        return size == null ? 0 : (int) ((my - vy) / vh * size[1]);
    }

    private int[] sizeOrNull() {
        ScreenBlockEntity be = screen();
        return be == null ? null : ClientScreens.browserSize(be);
    }

    private void mirror(int kind, int x, int y, int value, int mods) {
        // Solo sessions drive only the local browser and send nothing.
        if (solo) return;
        InputPayload in = new InputPayload(pos, kind, x, y, value, mods, 0);

        if (kind == InputPayload.MOUSE_PRESS)
            reportsAtClick = ClientScreens.pageReports(screen());

        boolean key = kind == InputPayload.KEY_PRESS || kind == InputPayload.KEY_RELEASE || kind == InputPayload.CHAR;
        if (key) {
            ScreenBlockEntity be = screen();
            // Keys typed while a password box has focus are discarded, not held.
            if (be != null && ClientScreens.leaderTypingPassword(be)) return;
            // Keys are kept in order, behind any already held.
            if (reportsAtClick >= 0) { heldKeys.add(in); return; }
        }
        Network.toServer(in);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        MCEFBrowser br = browser();
        if (br == null || !inView(mx, my)) return super.method_25402(mx, my, button);
        // Clicking the page takes focus away from the address bar so keys go to the browser.
        address.method_25365(false);
        method_25395(null);
        int x = bx(mx), y = by(my);
        br.sendMouseMove(x, y);
        br.sendMousePress(x, y, button);
        br.setFocus(true);
        pressedInView = true;
        mirror(InputPayload.MOUSE_PRESS, x, y, button, 0);
        return true;
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        MCEFBrowser br = browser();
        if (br == null || !(inView(mx, my) || pressedInView)) return super.method_25406(mx, my, button);
        pressedInView = false;
        int x = bx(mx), y = by(my);
        br.sendMouseRelease(x, y, button);
        mirror(InputPayload.MOUSE_RELEASE, x, y, button, 0);
        return true;
    }

    @Override
    public void method_16014(double mx, double my) {
        MCEFBrowser br = browser();
        if (br != null && inView(mx, my)) br.sendMouseMove(bx(mx), by(my));
        super.method_16014(mx, my);
    }

    /** Keeps the page's pointer in step while dragging. */
    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        MCEFBrowser br = browser();
        if (br != null && inView(mx, my)) br.sendMouseMove(bx(mx), by(my));
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double scrollX, double scrollY) {
        MCEFBrowser br = browser();
        if (br == null || !inView(mx, my)) return super.method_25401(mx, my, scrollX, scrollY);
        int x = bx(mx), y = by(my);
        br.sendMouseWheel(x, y, scrollY, 0);
        // Scroll is sent as hundredths in an int, so 1.5 becomes 150.
        mirror(InputPayload.WHEEL, x, y, (int) Math.round(scrollY * 100.0), 0);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE) return super.method_25404(key, scan, mods); // Esc closes
        if ((key == GLFW.GLFW_KEY_L && (mods & GLFW.GLFW_MOD_CONTROL) != 0) || key == GLFW.GLFW_KEY_F6) {
            method_25395(address);
            address.method_25365(true);
            address.method_1872(false);
            address.method_1884(0);
            return true;
        }
        if (address.method_25370() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) { go(); return true; }
        // A focused widget such as the address bar gets keys before the browser does.
        if (method_25399() != null) return super.method_25404(key, scan, mods);
        MCEFBrowser br = browser();
        if (br == null) return super.method_25404(key, scan, mods);
        br.sendKeyPress(key, scan, mods);
        br.setFocus(true);
        // For key events, x carries the scan code and value the key code.
        mirror(InputPayload.KEY_PRESS, scan, 0, key, mods);
        return true;
    }

    @Override
    public boolean method_16803(int key, int scan, int mods) {
        MCEFBrowser br = browser();
        if (br != null && method_25399() == null) {
            br.sendKeyRelease(key, scan, mods);
            mirror(InputPayload.KEY_RELEASE, scan, 0, key, mods);
            return true;
        }
        return super.method_16803(key, scan, mods);
    }

    @Override
    public boolean method_25400(char c, int mods) {
        if (method_25399() != null) return super.method_25400(c, mods);
        MCEFBrowser br = browser();
        // A null character is ignored and not mirrored.
        if (br == null || c == 0) return false;
        br.sendKeyTyped(c, mods);
        mirror(InputPayload.CHAR, 0, 0, c, mods);
        return true;
    }

    @Override
    public void method_25410(class_310 mc, int w, int h) {
        // Resizing rebuilds every widget through method_25426, so the typed address is saved and
        // put back.
        String keep = address.method_1882();
        super.method_25410(mc, w, h);
        address.method_1852(keep);
    }

    @Override
    public void method_25419() {
        // Switching screens makes the game call method_25432, which releases the claim.
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25432() {
        // Release the screen again.
        if (solo) {
            ScreenBlockEntity be = screen();
            if (be != null) ClientScreens.setSolo(be, false);
        } else {
            Network.toServer(ControlPayload.of(pos, ControlPayload.BROWSE_STOP));
        }
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        // Not a pause screen, so the world and the browsers keep running while this is open.
        return false;
    }
}
