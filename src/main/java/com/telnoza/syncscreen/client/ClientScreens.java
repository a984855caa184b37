package com.telnoza.syncscreen.client;

import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.ScreenFaces;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.InputPayload;
import com.telnoza.syncscreen.net.Network;
import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_433;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one synced browser per screen group, for at most {@link ClientConfig#MAX_SCREENS} groups
 * nearest to the player. Each group is represented by its nearest formed screen.
 *
 * <p>{@code sync.js} reports the videos it finds on the page and, per frame, some page details;
 * these become {@link ControlPayload}s and {@link InputPayload}s for the server. Every browser
 * except the leader's own is corrected toward the position computed from {@link ClientClock}.
 */
public final class ClientScreens {
    private ClientScreens() {
    }

    /** How often (in ticks) each browser's page is re-checked for playback. */
    private static final int SYNC_INTERVAL_TICKS = 10;

    /** Ticks to wait after a replayed leader input that ends an action. */
    private static final int REPLAY_GAP_TICKS = 3;

    /**
     * YouTube video id (always exactly 11 characters). Handles watch?v=, shorts, live, embed and
     * youtu.be links.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|shorts/|live/|embed/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /** Set with -Dsyncscreen.debug=true to log the JS plumbing live. */
    static final boolean DEBUG = Boolean.getBoolean("syncscreen.debug");
    public static final Logger LOGGER = LoggerFactory.getLogger("syncscreen");

    /**
     * Screen block entities known to the client; removed ones and ones from another level are
     * pruned every tick.
     */
    private static final Set<ScreenBlockEntity> tracked = new HashSet<>();

    /** One player (browser) per active group, keyed by the group's key pos. */
    private static final class Player {
        /** Current representative — the nearest cell of the group; refreshed every tick. */
        ScreenBlockEntity be;
        MCEFBrowser browser;
        class_2960 texture;
        String loadedUrl;
        String address;
        /** Pixel size of the browser; resized when the group's shape or resolution changes (min 64 each axis). */
        int bw, bh;
        /**
         * Starts true, so no inputs are replayed and no title is sent before the first load
         * finishes.
         */
        boolean loading = true;
        String durationReportedFor;
        /** Last title sent to the server, "url + title". */
        String titleSent = "";
        String pageTitle = "";
        int titleHoldUntil;
        /** The largest video's report from the current batch of console reports. */
        JsonObject best;
        /** The last report acted on, for the status line. */
        JsonObject lastReport;
        /** Leader inputs waiting to be replayed, in sequence order. */
        final PriorityQueue<InputPayload> pending =
                new PriorityQueue<>(Comparator.comparingInt(InputPayload::seq));
        final Set<Integer> seenSeqs = new HashSet<>();
        int highestApplied;
        /** Earliest tick a queued input may be applied. */
        int nextApplyTick;
        /** Local-only mode: the leader's actions are ignored and this screen follows its own clicks. */
        boolean solo;
        int seenCmdSeq;
        int obeyCommandSyncs;
        /**
         * Far enough in the past that leaderTypingPassword is false until the page reports a
         * password field.
         */
        int passwordSeenTick = -1000;
        int pageReports;
        int lastScrollX, lastScrollY;
    }

    private static final Map<class_2338, Player> players = new HashMap<>();

    /** Bumped for every created browser so each gets a fresh texture identifier. */
    private static int textureCounter;

    /** The client plumbing script, read once from the mod's assets. */
    private static String syncJs;

    private static int tickCounter;
    /** True once the browser callbacks are registered. */
    private static boolean listening;

    /** Ticks left to try to re-grab a lost mouse after a browser is created or closed. See {@link #watchFocus}. */
    private static int regrabTicks;

    public static void track(ScreenBlockEntity be) {
        tracked.add(be);
    }

    public static void untrack(ScreenBlockEntity be) {
        tracked.remove(be);
    }

    private static Player player(ScreenBlockEntity be) {
        return be == null ? null : players.get(be.groupKey());
    }

    /** The browser texture to sample for {@code be}'s group, or null if no ready player is nearby. */
    public static class_2960 textureFor(ScreenBlockEntity be) {
        Player p = player(be);
        // A texture id of 0 means the browser hasn't produced a frame yet, so callers draw nothing
        // instead.
        if (p == null || p.browser == null || p.browser.getRenderer().getTextureID() == 0) {
            return null;
        }
        return p.texture;
    }

    /** The live browser for {@code be}'s group, for routing input to it. */
    public static MCEFBrowser browserFor(ScreenBlockEntity be) {
        Player p = player(be);
        return p == null ? null : p.browser;
    }

    /** The pixel size of {@code be}'s rendered browser, as {width, height}. */
    public static int[] browserSize(ScreenBlockEntity be) {
        Player p = player(be);
        return p == null || p.browser == null ? null : new int[]{p.bw, p.bh};
    }

    /**
     * Local-only mode: this client stops replaying the leader's input and following the group's
     * url. Not shared with the group.
     */
    public static void setSolo(ScreenBlockEntity be, boolean solo) {
        Player p = player(be);
        if (p != null) {
            p.solo = solo;
        }
        if (!solo && p != null) {
            // The URL belongs to the group again — let the sync apply it.
            p.loadedUrl = null;
        }
    }

    /** Has the leader's page reported a password field recently (about a second)? */
    public static boolean leaderTypingPassword(ScreenBlockEntity be) {
        Player p = player(be);
        // 20 ticks is about one second. passwordSeenTick starts at -1000, so this stays false
        // until the first sighting.
        return p != null && tickCounter - p.passwordSeenTick < 20;
    }

    /** How many page reports the leader's page has sent (0 = it never loaded sync.js). */
    public static int pageReports(ScreenBlockEntity be) {
        Player p = player(be);
        return p == null ? 0 : p.pageReports;
    }

    /** A short sync status line for the control panel. */
    public static String status(ScreenBlockEntity be) {
        Player p = player(be);
        if (be.getUrl().isEmpty()) {
            return "";
        }
        if (p == null || p.browser == null) {
            return "Your screen: not loaded (too many screens nearby)";
        }
        if (p.solo) {
            return "Your screen: fixing it yourself (only you see your clicks)";
        }
        if (p.loading) {
            return "Your screen: loading...";
        }
        JsonObject r = p.lastReport;
        if (r == null) {
            return "Your screen: no video found on this page yet";
        }
        String state = r.has("state") ? r.get("state").getAsString() : "";
        if (state.equals("lead")) {
            return "Your screen: you're leading";
        }
        if (state.equals("live")) {
            return "Your screen: live stream (plays live, can't be synced to the frame)";
        }
        if (state.equals("paused")) {
            return "Your screen: paused, in sync";
        }
        if (state.equals("ended")) {
            return "Your screen: finished";
        }
        if (state.equals("loading")) {
            return "Your screen: buffering...";
        }
        if (r.has("drift")) {
            double d = r.get("drift").getAsDouble();
            // Drift under 0.1 s counts as in sync. Otherwise it is shown signed, for example
            // "catching up (+0.4s)".
            return Math.abs(d) < 0.1
                    ? "Your screen: in sync"
                    : String.format(Locale.ROOT, "Your screen: catching up (%+.1fs)", d);
        }
        return "Your screen: playing";
    }

    public static void closeAll() {
        players.values().forEach(ClientScreens::close);
        players.clear();
        tracked.clear();
    }

    public static boolean isLeader(ScreenBlockEntity be) {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null && be.isBrowsing() && mc.field_1724.method_5667().equals(be.getLeader());
    }

    public static void tick() {
        class_310 mc = class_310.method_1551();
        // Leaving the world closes every browser and forgets all screens.
        if (mc.field_1687 == null || mc.field_1724 == null) {
            if (!players.isEmpty() || !tracked.isEmpty()) {
                closeAll();
            }
            return;
        }
        if (!MCEF.isInitialized()) {
            return; // wait until MCEF is ready
        }
        if (!listening) {
            listen();
        }

        class_243 eye = mc.field_1724.method_33571();

        // Group live tracked screens that are formed and have a url.
        tracked.removeIf(be -> be.method_11015() || be.method_10997() != mc.field_1687);
        Map<class_2338, List<ScreenBlockEntity>> groups = new HashMap<>();
        for (ScreenBlockEntity be : tracked) {
            if (be.isFormed() && !be.getUrl().isEmpty()) {
                groups.computeIfAbsent(be.groupKey(), k -> new ArrayList<>()).add(be);
            }
        }
        Map<class_2338, ScreenBlockEntity> nearest = new HashMap<>();
        for (var e : groups.entrySet()) {
            // Every list in groups has at least one entry, so orElseThrow can't throw here.
            nearest.put(e.getKey(), e.getValue().stream()
                    .min(Comparator.comparingDouble(be -> distance(be, eye))).orElseThrow());
        }

        // Cap the number of live screens to the nearest few.
        List<class_2338> wanted = new ArrayList<>(nearest.keySet());
        wanted.sort(Comparator.comparingDouble(k -> distance(nearest.get(k), eye)));
        int max = ClientConfig.MAX_SCREENS.get();
        if (wanted.size() > max) {
            wanted = wanted.subList(0, max);
        }

        Set<class_2338> keep = new HashSet<>(wanted);
        // A dropped group loses its queued inputs and state. If it comes back into range, it
        // starts with a fresh Player and a new browser.
        players.entrySet().removeIf(e -> {
            if (keep.contains(e.getKey())) {
                return false;
            }
            close(e.getValue());
            return true;
        });

        regrabMouse(mc);
        // tickCounter only advances while in a world with MCEF initialized. Every 10th such tick
        // is a sync tick, so pages are checked twice a second.
        boolean syncNow = ++tickCounter % SYNC_INTERVAL_TICKS == 0;
        if (DEBUG && tickCounter % 100 == 0) {
            for (var e : players.entrySet()) {
                MCEFBrowser b = e.getValue().browser;
                LOGGER.info("[syncscreen] status group={} frames={} url={} loading={} pending={}",
                        e.getKey().method_23854(),
                        b == null ? null : b.getFrameIdentifiers(),
                        b == null ? null : b.getURL(),
                        e.getValue().loading,
                        e.getValue().pending.size());
            }
        }
        for (class_2338 key : wanted) {
            ScreenBlockEntity be = nearest.get(key);
            // A newly created Player has no browser, so one is created just below.
            Player p = players.computeIfAbsent(key, k -> new Player());
            p.be = be; // refresh so sync targets the current representative
            String target = browserUrl(be.getUrl());
            boolean leading = isLeader(be);

            // Size the browser to the group's shape, with the long side at browserRes.
            int res = ClientConfig.browserRes();
            int gw = be.groupW(), gh = be.groupH();
            // Scales the short side by the group's aspect ratio. With res 1024, a 4x2 group gives
            // 1024x512 and a 1x8 group gives 128x1024.
            int bw = gw >= gh ? res : Math.round(res * gw / (float) gh);
            int bh = gw >= gh ? Math.round(res * gh / (float) gw) : res;
            // Very thin groups are clamped. With res 1024, a 1x20 group would give 51 wide, which
            // becomes 64.
            bw = Math.max(bw, 64);
            bh = Math.max(bh, 64);

            if (p.browser == null) {
                // Creating a browser can take the mouse away; arm a re-grab so the player keeps control.
                watchFocus(mc);
                p.browser = Browsers.create(target, bw, bh);
                p.texture = class_2960.method_60655("syncscreen", "browser/" + (++textureCounter));
                mc.method_1531().method_4616(p.texture, new BrowserTexture(p.browser));
                p.loadedUrl = target;
                p.loading = true;
            } else if (!target.equals(p.loadedUrl)) {
                // A new server url for the group. Members follow unless they'd already landed on
                // it; the leader's own browser got there by itself. Titles are held back for a
                // while so the old page's title isn't reported for the new url.
                p.titleHoldUntil = tickCounter + 60;
                p.pageTitle = "";
                if (DEBUG) {
                    LOGGER.info("[syncscreen] server url -> {} (address={}, leading={})",
                            target, p.address, leading);
                }
                // The leader's browser already navigated there itself. A member whose address
                // already matches is also left alone, so its page isn't reloaded.
                if (!leading && !p.solo && !target.equals(p.address)) {
                    p.browser.loadURL(target);
                    p.loading = true; // don't correct playback until it reports back
                }
                p.loadedUrl = target;
            }
            // A new Player starts at 0x0, so a freshly created browser always gets one resize on
            // its first tick.
            if (bw != p.bw || bh != p.bh) {
                p.browser.resize(bw, bh);
                p.bw = bw;
                p.bh = bh;
            }

            // Inputs are replayed every tick, not only on sync ticks.
            pumpInputs(p); // everyone but the leader replays the leader's clicks and keystrokes

            if (!syncNow) {
                continue;
            }
            handleReports(be, p, leading);

            // Reload the target if the page moved on to another video (e.g. a related video was clicked).
            String ytId = youtubeId(be.getUrl());
            // The local player page's own url doesn't match YOUTUBE_ID. So this fires only once
            // the browser itself has gone to a YouTube url with a different id.
            if (ytId != null && !be.isBrowsing() && !p.solo) {
                String current = youtubeId(p.browser.getURL());
                if (current != null && !current.equals(ytId)) {
                    p.browser.loadURL(target);
                }
            }

            // seenCmdSeq starts at 0, so a group with a non-zero command sequence also triggers
            // this on the first sync after a player is created.
            if (leading && be.getCmdSeq() != p.seenCmdSeq) {
                p.obeyCommandSyncs = 2; // a button must survive the report still in flight
            }
            p.seenCmdSeq = be.getCmdSeq();
            // While obeyCommandSyncs counts down, the leader's page is told not to lead, so it
            // follows the server state for two sync rounds (about a second) before it may report
            // its own position again.
            boolean lead = leading && p.obeyCommandSyncs == 0;
            if (p.obeyCommandSyncs > 0) {
                p.obeyCommandSyncs--;
            }
            double t = be.positionAt(ClientClock.serverNow());
            // The arguments are: target position, paused, volume, lead, a flag that is true only
            // when the group isn't browsing and this screen isn't solo, and pan.
            String call = String.format(Locale.ROOT,
                    "(function(){var r=window.__ssSync(%.3f,%b,%.3f,%b,%b,%.3f);"
                            + "if(r)console.log('[syncscreen]'+JSON.stringify(r));"
                            + "console.log('[syncscreen]'+JSON.stringify(window.__ssPage()));"
                            + "})();",
                    t, be.isPaused(), volume(be, eye, mc), lead,
                    !be.isBrowsing() && !p.solo, pan(be, eye, mc));
            // Embedded players live in subframes, so the script runs in every frame.
            runInAllFrames(p.browser, syncJs() + call);
        }
    }

    /** Runs a script in every frame, falling back to the main frame. */
    private static void runInAllFrames(MCEFBrowser browser, String code) {
        List<Long> ids = browser.getFrameIdentifiers();
        if (ids == null || ids.isEmpty()) {
            // With no frame ids known yet, the script goes to the main frame at the browser's
            // current url.
            browser.executeJavaScript(code, browser.getURL(), 0);
            return;
        }
        for (Long id : ids) {
            CefFrame frame = browser.getFrame(id);
            if (frame != null) {
                frame.executeJavaScript(code, frame.getURL(), 0);
            }
        }
    }

    /**
     * Acts on the largest video's report: leader position, duration discovery and title reporting.
     */
    private static void handleReports(ScreenBlockEntity be, Player p, boolean leading) {
        JsonObject r = p.best;
        p.best = null;
        if (r == null) {
            return;
        }
        p.lastReport = r;
        // A report without cur gets -1, which stops the leader from sending a position.
        double cur = r.has("cur") ? r.get("cur").getAsDouble() : -1;
        double dur = r.has("dur") ? r.get("dur").getAsDouble() : 0;
        boolean paused = r.has("paused") && r.get("paused").getAsBoolean();
        String state = r.has("state") ? r.get("state").getAsString() : "";

        // Leader reports its position so the server can broadcast it, only while its page is leading a video.
        if (leading && state.equals("lead") && cur >= 0) {
            Network.toServer(new ControlPayload(be.method_11016(), ControlPayload.REPORT, paused ? "paused" : "", cur));
        }
        // Report the discovered duration once per url: -1 for a live stream, otherwise only
        // when it differs from the known one by a second or more.
        if (!be.getUrl().equals(p.durationReportedFor)) {
            // A live stream is reported once as -1, and only while the server still has no
            // duration.
            if (state.equals("live") && be.getDuration() == 0) {
                p.durationReportedFor = be.getUrl();
                Network.toServer(new ControlPayload(be.method_11016(), ControlPayload.DURATION, be.getUrl(), ScreenBlockEntity.LIVE));
            } else if (dur > 1 && Double.isFinite(dur) && Math.abs(be.getDuration() - dur) >= 1.0) {
                p.durationReportedFor = be.getUrl();
                Network.toServer(new ControlPayload(be.method_11016(), ControlPayload.DURATION, be.getUrl(), dur));
            }
        }
        // Title from the video report, falling back to the page title; sent once per url and title.
        String title = r.has("vt") ? r.get("vt").getAsString() : p.pageTitle;
        // titleHoldUntil lies 60 ticks (3 seconds) after a url change, so the previous page's
        // title isn't sent for the new url.
        if (tickCounter >= p.titleHoldUntil && !p.loading && !title.isBlank()
                && !title.equals(be.getTitle())
                && !(be.getUrl() + title).equals(p.titleSent)) {
            // Keyed by url and title together, so the same title on a new url is sent again.
            p.titleSent = be.getUrl() + title;
            // The url and the title are sent in one string, separated by a newline.
            Network.toServer(new ControlPayload(be.method_11016(), ControlPayload.TITLE, be.getUrl() + "\n" + title, 0));
        }
        if (DEBUG) {
            LOGGER.info("[syncscreen] want={} {} serverNow={}",
                    String.format(Locale.ROOT, "%.3f", be.positionAt(ClientClock.serverNow())), r, ClientClock.serverNow());
        }
    }

    /**
     * Handles page reports from sync.js: page title, and on the leader's page the report count,
     * password sighting and scroll sharing.
     */
    private static void handlePage(Player p, JsonObject r) {
        ScreenBlockEntity be = p.be;
        boolean top = r.has("top") && r.get("top").getAsBoolean();
        // The mod's own local pages don't name the screen.
        if (top && r.has("title") && p.address != null && !LocalPage.handles(p.address)) {
            p.pageTitle = r.get("title").getAsString();
        }
        if (be == null || !isLeader(be)) {
            return;
        }
        p.pageReports++;
        if (r.has("pw") && r.get("pw").getAsBoolean()) {
            p.passwordSeenTick = tickCounter;
        }
        // Only the top frame's scroll is shared.
        if (!top) {
            return;
        }
        // Top-frame page reports must carry sx and sy.
        int sx = r.get("sx").getAsInt(), sy = r.get("sy").getAsInt();
        if (sx != p.lastScrollX || sy != p.lastScrollY) {
            p.lastScrollX = sx;
            p.lastScrollY = sy;
            // Members replay SCROLL as window.scrollTo (see apply). Only changes are sent, so a still
            // page sends nothing.
            Network.toServer(new InputPayload(be.method_11016(), InputPayload.SCROLL, sx, sy, 0, 0, 0));
        }
    }

    private static void listen() {
        listening = true;
        Browsers.onConsole((browser, message) -> {
            JsonObject r;
            try {
                r = JsonParser.parseString(message).getAsJsonObject();
            } catch (Exception e) {
                return; // not one of our structured messages
            }
            // Console handlers run off the client thread; player state is client-tick state.
            class_310.method_1551().execute(() -> {
                Player p = playerFor(browser);
                if (p == null) {
                    return;
                }
                if (r.has("page")) {
                    handlePage(p, r);
                    return;
                }
                double area = r.has("area") ? r.get("area").getAsDouble() : 0;
                // Within one sync interval, the report with the largest area wins. handleReports
                // consumes it and resets best to null.
                if (p.best == null || area > p.best.get("area").getAsDouble()) {
                    p.best = r;
                }
            });
        });
        // When the leader's browser navigates to a new web page, report it so the group follows.
        Browsers.onAddressChange((browser, url) -> class_310.method_1551().execute(() -> {
            Player p = playerFor(browser);
            if (p == null || p.be == null) {
                return;
            }
            p.address = url;
            p.pageTitle = "";
            ScreenBlockEntity be = p.be;
            if (DEBUG) {
                LOGGER.info("[syncscreen] address -> {} (leader={}, loaded={})",
                        url, isLeader(be), p.loadedUrl);
            }
            // Only real http(s) navigations by the leader are shared. Local pages and the url
            // already loaded are not.
            if (!isLeader(be) || !url.startsWith("http") || LocalPage.handles(url)
                    || url.equals(p.loadedUrl)) {
                return;
            }
            // Stores the converted form, so when the server echoes this url back,
            // browserUrl(be.getUrl()) equals loadedUrl and the tick loop doesn't reload the
            // leader's browser.
            p.loadedUrl = browserUrl(url);
            Network.toServer(new ControlPayload(be.method_11016(), ControlPayload.NAVIGATE, url, 0));
        }));
        // A member that finished loading while browsing asks the server to resync it, and waits
        // a second before replaying inputs.
        Browsers.onLoadingChange((browser, loading) -> class_310.method_1551().execute(() -> {
            Player p = playerFor(browser);
            if (p == null || p.be == null) {
                return;
            }
            p.loading = loading;
            ScreenBlockEntity be = p.be;
            if (!loading && be.isBrowsing() && !isLeader(be) && !p.solo) {
                // 20 ticks is about one second. highestApplied tells the server which inputs this
                // member has already replayed.
                p.nextApplyTick = tickCounter + 20;
                Network.toServer(new ControlPayload(be.method_11016(), ControlPayload.REPLAY, "", p.highestApplied));
            }
        }));
    }

    private static Player playerFor(CefBrowser browser) {
        for (Player p : players.values()) {
            if (p.browser == browser) {
                return p;
            }
        }
        return null;
    }

    /**
     * Accepts one relayed input for the group's browser. Inputs are queued in sequence order and
     * duplicates are dropped; {@link #pumpInputs} replays them.
     */
    public static void mirrorInput(InputPayload in) {
        // players is keyed by group key, so in.pos() must be the group's key pos for the input to
        // be found.
        Player p = players.get(in.pos());
        if (p == null || p.solo || p.be == null) {
            return; // no browser for this group here, or local-only
        }
        if (isLeader(p.be)) {
            return; // this player's own input already went to the leader's browser
        }
        // A seq that has already been queued or applied is dropped.
        if (!p.seenSeqs.add(in.seq())) {
            return;
        }
        // This bounds memory. Past 4000 entries the set starts empty again, and earlier seqs are
        // no longer recognized.
        if (p.seenSeqs.size() > 4000) {
            p.seenSeqs.clear();
        }
        p.pending.add(in);
    }

    /** Applies one queued leader input per tick while the page isn't loading and the replay gap has passed. */
    private static void pumpInputs(Player p) {
        // Replay pauses while the page loads, so inputs aren't sent into a page that is still
        // being replaced.
        if (p.browser == null || p.loading || p.pending.isEmpty()) {
            return;
        }
        if (tickCounter < p.nextApplyTick) {
            return;
        }
        InputPayload in = p.pending.poll();
        apply(p.browser, in);
        p.highestApplied = Math.max(p.highestApplied, in.seq());
        // Only action-ending inputs add the 3-tick gap. Other inputs replay at one per tick.
        if (in.endsAction()) {
            p.nextApplyTick = tickCounter + REPLAY_GAP_TICKS;
        }
    }

    private static void apply(MCEFBrowser b, InputPayload in) {
        switch (in.kind()) {
            case InputPayload.MOUSE_PRESS -> {
                b.sendMouseMove(in.x(), in.y()); // keep the browser's cursor at the click point
                b.sendMousePress(in.x(), in.y(), in.value());
            }
            case InputPayload.MOUSE_RELEASE -> b.sendMouseRelease(in.x(), in.y(), in.value());
            // The wheel amount arrives scaled by 100 and is divided back here, for example 120
            // becomes 1.2.
            case InputPayload.WHEEL -> b.sendMouseWheel(in.x(), in.y(), in.value() / 100.0, 0);
            case InputPayload.KEY_PRESS -> b.sendKeyPress(in.value(), in.x(), in.mods());
            case InputPayload.KEY_RELEASE -> b.sendKeyRelease(in.value(), in.x(), in.mods());
            // Only the low 16 bits of value survive the char cast.
            case InputPayload.CHAR -> b.sendKeyTyped((char) in.value(), in.mods());
            case InputPayload.SCROLL -> b.executeJavaScript(
                    "window.scrollTo(" + in.x() + "," + in.y() + ");", b.getURL(), 0);
            default -> {
            }
        }
    }

    private static void close(Player p) {
        if (p == null || p.browser == null) {
            return;
        }
        // Closing a browser can drop the mouse grab; arm a re-grab first.
        watchFocus(class_310.method_1551());
        if (p.texture != null) {
            class_310.method_1551().method_1531().method_4615(p.texture);
        }
        // Once browser is null, playerFor no longer matches this player, so late callbacks from
        // the closed browser are ignored.
        p.browser.close();
        p.browser = null;
    }

    private static double distance(ScreenBlockEntity be, class_243 eye) {
        return Math.sqrt(eye.method_1025(be.center()));
    }

    /** If the player currently has the mouse grabbed in game, arm the re-grab for the next ticks. */
    private static void watchFocus(class_310 mc) {
        // Arms only when no screen is open, the window has focus and the mouse is grabbed, so a
        // menu the player opened isn't closed.
        if (mc.field_1755 == null && mc.method_1569() && mc.field_1729.method_1613()) {
            regrabTicks = 40; // 2 seconds
        }
    }

    /**
     * While armed, closes the pause menu, then refocuses the window or grabs the mouse again.
     * Stops as soon as another screen is open.
     */
    private static void regrabMouse(class_310 mc) {
        if (regrabTicks <= 0) {
            return;
        }
        regrabTicks--;
        if (mc.field_1755 instanceof class_433) {
            mc.method_1507(null);
        }
        // regrabMouse runs once per tick from tick(), so 40 ticks keeps retrying for about two
        // seconds.
        if (mc.field_1755 != null) {
            regrabTicks = 0; // someone else's screen now owns the mouse, and should
        } else if (!mc.method_1569()) {
            GLFW.glfwFocusWindow(mc.method_22683().method_4490());
        } else if (!mc.field_1729.method_1613()) {
            mc.field_1729.method_1612();
        }
    }

    /** How far (in blocks) this screen's audio reaches. */
    public static double soundRange(ScreenBlockEntity be) {
        class_310 mc = class_310.method_1551();
        // Capped at the view distance in blocks.
        double cap = mc.field_1690.method_38521() * 16.0;
        // For example, SOUND_RANGE 24 and an 8x4 screen give max(24, 32) = 32. The cap applies
        // only if the view distance is shorter.
        double range = Math.max(ClientConfig.SOUND_RANGE.get(), Math.max(be.getW(), be.getH()) * 4.0);
        return Math.min(range, cap);
    }

    /** Left/right pan for one screen, between -0.7 and +0.7. */
    static float pan(ScreenBlockEntity be, class_243 eye, class_310 mc) {
        if (!ClientConfig.STEREO.get() || mc.field_1724 == null) {
            return 0;
        }
        class_243 to = be.center().method_1020(eye);
        double flat = Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350);
        if (flat < 0.01) {
            return 0; // on top of it: dead centre
        }
        // The player's horizontal look direction; the side is measured along its perpendicular.
        class_243 look = mc.field_1724.method_5828(1.0f);
        double rx = look.field_1352, rz = look.field_1350;
        double rl = Math.sqrt(rx * rx + rz * rz);
        if (rl < 0.01) {
            return 0; // looking straight up/down: no meaningful side
        }
        // The perpendicular of the look vector (rx, rz) is (-rz, rx). Dividing by flat gives the
        // sine of the angle between the look direction and the screen, in [-1, 1], with positive
        // meaning the screen is to the player's right.
        double side = (to.field_1352 * -rz / rl + to.field_1350 * rx / rl) / flat;
        // The pan fades toward centre as the player gets close to the screen.
        double near = Math.min(1.0, flat / Math.max(4, Math.max(be.getW(), be.getH())));
        // The clamp keeps rounding error in side from pushing the result past ±0.7.
        return (float) (Math.max(-1.0, Math.min(1.0, side)) * 0.7 * near);
    }

    /**
     * Volume for one screen, using the nearest point on its face. Full volume up to a distance
     * based on the screen's size, then a cosine fade to silence at {@link #soundRange}.
     */
    private static float volume(ScreenBlockEntity be, class_243 eye, class_310 mc) {
        if (ClientConfig.MUTE_WHEN_UNFOCUSED.get() && !mc.method_1569()) {
            return 0;
        }
        double full = Math.max(12, Math.max(be.getW(), be.getH()));
        // Keeping range above full means the division below never divides by zero or by a negative
        // number.
        double range = Math.max(soundRange(be), full + 1);
        class_243 closest = ScreenFaces.closestPoint(be.method_11016(), be.getFace(), be.getW(), be.getH(), eye);
        // x is the fraction of the fade zone already crossed. With full 12, range 32 and the
        // player 22 blocks from the face, x is 0.5, so the falloff is 0.5.
        double x = Math.min(1.0, Math.max(0.0, (Math.sqrt(eye.method_1025(closest)) - full) / (range - full)));
        // This is a cosine ease from 1 at x = 0 down to 0 at x = 1.
        double falloff = 0.5 * (1 + Math.cos(Math.PI * x));
        // Scaled by two of the game's sound sliders and the mod's own volume setting.
        float game = mc.field_1690.method_1630(class_3419.field_15250)
                * mc.field_1690.method_1630(class_3419.field_15247) * ClientConfig.VOLUME.get() / 100.0f;
        return (float) falloff * game;
    }

    /** The YouTube video id inside {@code url}, or null if it isn't one. */
    static String youtubeId(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /** The url the browser loads: YouTube links go through the mod's local player page. */
    static String browserUrl(String url) {
        String id = youtubeId(url);
        return id != null ? "https://syncscreen.local/yt?v=" + id : url;
    }

    private static String syncJs() {
        if (syncJs == null) {
            try (InputStream in = ClientScreens.class.getResourceAsStream("/assets/syncscreen/sync.js")) {
                // A missing resource or a read error is cached as an empty string and is never
                // retried. After that only the call itself runs in the page.
                syncJs = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                syncJs = "";
            }
        }
        return syncJs;
    }
}
