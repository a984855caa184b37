// Stand-in for MCEF's browser: loads pages through the client's handlers and records what it is sent; draws nothing.
package com.cinemamod.mcef;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefCallback;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefFocusHandler.FocusSource;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefResourceHandler;
import org.cef.handler.CefResourceRequestHandler;
import org.cef.misc.BoolRef;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

public class MCEFBrowser implements CefBrowser {
    private static final long MAIN_FRAME = 1;
    // Texture ids are handed out in order, so each browser's is unique.
    private static int textures;
    /** Browsers not yet closed, for the start to find the one a screen shows. */
    public static final List<MCEFBrowser> OPEN = new ArrayList<>();

    private final MCEFClient client;
    private final MCEFRenderer renderer = new MCEFRenderer();
    private final CefFrame frame = new CefFrame(this, true);
    private final Deque<String> back = new ArrayDeque<>();
    private String url;
    public final List<String> scripts = new ArrayList<>(), events = new ArrayList<>();
    public int width, height, status;
    public String body = "";
    public boolean focused, closeAllowed, closed;

    public MCEFBrowser(MCEFClient client, String url, boolean transparent) {
        this.client = client;
        this.url = url;
        OPEN.add(this);
    }

    public void createImmediately() {
        load(url, false);
    }

    public void loadURL(String url) {
        load(url, true);
    }

    public boolean canGoBack() {
        return !back.isEmpty();
    }

    public void goBack() {
        load(back.pop(), false);
    }

    private void load(String to, boolean remember) {
        CefRequest req = new CefRequest(to);
        // Loads finish within this call, from a resource handler or else as an empty page with
        // status 200, while a real browser loads from the network asynchronously.
        if (client.cef.requestHandler.onBeforeBrowse(this, frame, req, true, false)) return;
        CefResourceRequestHandler rrh = client.cef.requestHandler.getResourceRequestHandler(this, frame, req, true,
                false, url, new BoolRef());
        CefResourceHandler rh = rrh == null ? null : rrh.getResourceHandler(this, frame, req);
        // Without a handler the page would come from the network, which isn't here: an empty page.
        status = 200;
        body = "";
        if (rh != null) serve(rh, req);
        if (remember) back.push(url);
        url = to;
        if (renderer.textureId == 0) renderer.textureId = ++textures;
        if (!client.cef.focusHandler.onSetFocus(this, FocusSource.FOCUS_SOURCE_NAVIGATION)) focused = true;
        for (CefDisplayHandler h : client.displayHandlers) h.onAddressChange(this, frame, to);
        for (CefLoadHandler h : client.loadHandlers) h.onLoadingStateChange(this, true, canGoBack(), false);
        for (CefLoadHandler h : client.loadHandlers) h.onLoadingStateChange(this, false, canGoBack(), false);
    }

    private void serve(CefResourceHandler rh, CefRequest req) {
        CefCallback cb = new CefCallback();
        if (!rh.processRequest(req, cb) || cb.cancelled) {
            status = 0;
            return;
        }
        CefResponse res = new CefResponse();
        rh.getResponseHeaders(res, new IntRef(), new StringRef());
        status = res.getStatus();
        // Small chunks so a handler's partial reads are exercised.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        IntRef n = new IntRef();
        while (rh.readResponse(chunk, chunk.length, n, cb)) out.write(chunk, 0, n.get());
        body = out.toString(StandardCharsets.UTF_8);
    }

    public String getURL() {
        return url;
    }

    /**
     * The code is only recorded and never runs, unlike a real browser, which executes it in the
     * page.
     */
    public void executeJavaScript(String code, String url, int line) {
        scripts.add(code);
    }

    public String lastScript() {
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /**
     * Only the main frame exists here, so subframes are never reported.
     */
    public List<Long> getFrameIdentifiers() {
        return List.of(MAIN_FRAME);
    }

    public CefFrame getFrame(long id) {
        return id == MAIN_FRAME ? frame : null;
    }

    public MCEFRenderer getRenderer() {
        return renderer;
    }

    /**
     * Only the size is stored, and no texture is resized.
     */
    public void resize(int w, int h) {
        width = w;
        height = h;
    }

    public void setFocus(boolean on) {
        focused = on && !client.cef.focusHandler.onSetFocus(this, FocusSource.FOCUS_SOURCE_SYSTEM);
    }

    public void setCloseAllowed() {
        closeAllowed = true;
    }

    public void close() {
        closed = closeAllowed;
        if (closed) {
            OPEN.remove(this);
        }
    }

    /**
     * Input events are recorded as text and never reach a page.
     */
    public void sendMouseMove(int x, int y) {
        events.add("move " + x + " " + y);
    }

    public void sendMousePress(int x, int y, int button) {
        events.add("press " + x + " " + y + " " + button);
    }

    public void sendMouseRelease(int x, int y, int button) {
        events.add("release " + x + " " + y + " " + button);
    }

    public void sendMouseWheel(int x, int y, double amount, int mods) {
        events.add("wheel " + x + " " + y + " " + amount);
    }

    public void sendKeyPress(int key, int scan, int mods) {
        events.add("key " + key + " " + scan + " " + mods);
    }

    public void sendKeyRelease(int key, int scan, int mods) {
        events.add("keyup " + key + " " + scan + " " + mods);
    }

    public void sendKeyTyped(char c, int mods) {
        events.add("char " + c + " " + mods);
    }

    // A message the page logs, as its script's console.log would; true when a handler took it.
    public boolean console(String message) {
        boolean handled = false;
        for (CefDisplayHandler h : client.displayHandlers)
            handled |= h.onConsoleMessage(this, CefSettings.LogSeverity.LOGSEVERITY_INFO, message, url, 0);
        return handled;
    }

    // A sub-resource the page asks for; true when the request handlers cancelled it.
    public boolean requestResource(String res) {
        CefRequest req = new CefRequest(res);
        CefResourceRequestHandler rrh = client.cef.requestHandler.getResourceRequestHandler(this, frame, req, false,
                false, url, new BoolRef());
        return rrh != null && rrh.onBeforeResourceLoad(this, frame, req);
    }

    // A popup the page tries to open; true when the life-span handler stopped it.
    public boolean openPopup(String target) {
        return client.cef.lifeSpanHandler.onBeforePopup(this, frame, target, "");
    }
}
