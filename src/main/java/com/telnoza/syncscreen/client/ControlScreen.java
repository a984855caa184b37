/*
 * Builds a control panel for one formed screen block at a fixed position: a URL box, playback,
 * seek, volume and range controls, and a short list of what is queued. Every remote action goes
 * out through send as a ControlPayload carrying the position, an action code, a URL string and a
 * number; only the two sliders change anything locally, and what they change is client config
 * values. Each frame, screen() reads the block entity again from the client world. If it is
 * missing or not formed the panel closes itself; otherwise the pause and skip labels, the status
 * lines and the queue rows are redrawn from its synced state. The remove hit boxes on queue rows
 * are computed with the same y arithmetic in drawing and in click handling, so the two must change
 * together.
 */
package com.telnoza.syncscreen.client;

import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.Network;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

public class ControlScreen extends class_437 {

    /**
     * Block position of the controlled screen, fixed for the panel's life and sent in every
     * payload.
     */
    private final class_2338 pos;
    private class_342 urlBox;
    private class_4185 pauseButton;
    private class_4185 skipButton;

    public ControlScreen(class_2338 pos) {
        super(class_2561.method_43470("Sync Screen"));
        this.pos = pos;
    }

    /**
     * Looks the block entity up at pos on every call rather than caching it, so a screen that is
     * broken or no longer formed yields null; each caller treats null as the screen being gone.
     */
    private ScreenBlockEntity screen() {
        return field_22787 != null && field_22787.field_1687 != null
                && field_22787.field_1687.method_8321(pos) instanceof ScreenBlockEntity be && be.isFormed()
                ? be
                : null;
    }

    /**
     * Wraps one action in a ControlPayload for the server; actions that need no URL or number pass
     * an empty string and 0.
     */
    private void send(int action, String url, double value) {
        Network.toServer(new ControlPayload(pos, action, url, value));
    }

    /**
     * Shared vertical anchor: widgets go below it and the title, status and now-playing lines
     * above it. For example, a 300 px tall window gives top = 150 - 92 = 58.
     */
    private int top() {
        return this.field_22790 / 2 - 92;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int top = top();

        // 300 px wide and centred from cx - 150 to cx + 150, the same span that every button row
        // and the queue list use.
        urlBox = new class_342(this.field_22793, cx - 150, top, 300, 20, class_2561.method_43470("URL"));
        urlBox.method_1880(2048);
        urlBox.method_47404(class_2561.method_43470("Paste a link. Enter plays, Shift+Enter queues"));
        method_37063(urlBox);
        method_48265(urlBox);

        // Rows step 24 px, a 20 px button plus a 4 px gap. Three 96 px buttons at cx - 150, cx -
        // 48 and cx + 54 leave 6 px between them and end exactly at cx + 150.
        int y = top + 24;
        // Play and queue both go through submit, which adds a scheme when needed and clears the
        // box after sending.
        method_37063(class_4185.method_46430(class_2561.method_43470("Play now"), b -> submit(ControlPayload.PLAY))
                .method_46434(cx - 150, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Plays it for everyone right away. Whatever was on goes back in history"))).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Add to queue"), b -> submit(ControlPayload.QUEUE))
                .method_46434(cx - 48, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Plays after whats on now. YouTube playlist links add the whole list"))).method_46431());
        skipButton = method_37063(class_4185.method_46430(class_2561.method_43470("Skip"),
                        b -> send(ControlPayload.SKIP, "", 0))
                .method_46434(cx + 54, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Next thing in the queue (might need a vote, depends on the server)"))).method_46431());

        y += 24;
        // The reference is kept so render can switch the label between Pause and Resume; the click
        // decides the action from the synced paused flag at click time, through togglePause.
        pauseButton = method_37063(class_4185.method_46430(class_2561.method_43470("Pause"),
                        b -> togglePause())
                .method_46434(cx - 150, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Pauses for everyone"))).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Stop"),
                        b -> send(ControlPayload.STOP, "", 0))
                .method_46434(cx - 48, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Stops and blanks the screen for everyone"))).method_46431());
        // BrowseScreen is given this screen so it can come back here; the last argument is false
        // for this shared browse button and true for the per-player button on the slider row.
        method_37063(class_4185.method_46430(class_2561.method_43470("Browse site"),
                        b -> field_22787.method_1507(new BrowseScreen(pos, this, false)))
                .method_46434(cx + 54, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("You drive: everyone sees the page you click around on. Close it and the video goes back to filling the screen"))).method_46431());

        y += 24;
        // Seek values are relative seconds, sent in the value slot of SEEK_BY. Four 72 px buttons
        // step 76 px apart.
        method_37063(class_4185.method_46430(class_2561.method_43470("-60s"), b -> send(ControlPayload.SEEK_BY, "", -60))
                .method_46434(cx - 150, y, 72, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("-10s"), b -> send(ControlPayload.SEEK_BY, "", -10))
                .method_46434(cx - 74, y, 72, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("+10s"), b -> send(ControlPayload.SEEK_BY, "", 10))
                .method_46434(cx + 2, y, 72, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("+60s"), b -> send(ControlPayload.SEEK_BY, "", 60))
                .method_46434(cx + 78, y, 72, 20).method_46431());

        y += 24;
        method_37063(class_4185.method_46430(class_2561.method_43470("Fix my screen"),
                        b -> field_22787.method_1507(new BrowseScreen(pos, this, true)))
                .method_46434(cx - 150, y, 96, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Just for you. Opens your own copy of the page so you can click past a stuck popup or login. Doesnt change anyone else"))).method_46431());
        // Both sliders change only local config values and send nothing to the server.
        method_37063(new VolumeSlider(cx - 50, y, 98, 20));
        method_37063(new RangeSlider(cx + 52, y, 98, 20));

        // The 36 px step leaves room for the green status line that render draws at top + 118,
        // between the slider row ending at top + 116 and this row at top + 132.
        y += 36;
        // History and Clear are 16 px tall so they sit beside the Up next heading, which render
        // draws at top + 136.
        method_37063(class_4185.method_46430(class_2561.method_43470("History"),
                        b -> field_22787.method_1507(new HistoryScreen(pos, this)))
                .method_46434(cx + 44, y, 54, 16)
                .method_46436(class_7919.method_47407(class_2561.method_43470("The last things played here, click one to play it again"))).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear"),
                        b -> send(ControlPayload.CLEAR_QUEUE, "", 0))
                .method_46434(cx + 100, y, 50, 16)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Empties the queue"))).method_46431());

        // 64 px leaves room for up to four 10 px queue lines at top + 150 to top + 180 before Done
        // at top + 196.
        y += 64;
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(cx - 48, y, 96, 20).method_46431());
    }

    private void submit(int action) {
        String url = urlBox.method_1882().trim();
        if (url.isEmpty()) {
            return;
        }
        // Only a scheme at the start counts, so a link that names another link further on still gets https://.
        if (!url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            url = "https://" + url;
        }
        send(action, url, 0);
        // Only reached when something was sent, so a box holding only spaces keeps its text.
        urlBox.method_1852("");
    }

    /**
     * Chooses the action from the locally synced paused flag: RESUME when paused, otherwise
     * PAUSE. Does nothing if the screen is gone.
     */
    private void togglePause() {
        ScreenBlockEntity be = screen();
        if (be == null) {
            return;
        }
        send(be.isPaused() ? ControlPayload.RESUME : ControlPayload.PAUSE, "", 0);
    }

    /**
     * Enter submits only while the URL box has focus; every other key, and Enter anywhere else,
     * goes on to the base handling.
     */
    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Enter or keypad Enter; Shift queues instead of playing
        if (urlBox.method_25370() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
            submit((mods & GLFW.GLFW_MOD_SHIFT) != 0 ? ControlPayload.QUEUE : ControlPayload.PLAY);
            // Returns without calling super, so the base handler never sees this Enter.
            return true;
        }
        return super.method_25404(key, scan, mods);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        ScreenBlockEntity be = screen();
        // Closes the panel as soon as the screen is broken or no longer formed, so nothing below
        // reads from a null entity.
        if (be == null) {
            method_25419();
            return;
        }
        pauseButton.method_25355(class_2561.method_43470(be.isPaused() ? "Resume" : "Pause"));
        // The vote count appears only when the synced entity reports votes are needed; for
        // example, 2 votes of 3 needed reads Skip (2/3).
        skipButton.method_25355(class_2561.method_43470(be.getVotesNeeded() > 0
                ? "Skip (" + be.getVotes() + "/" + be.getVotesNeeded() + ")" : "Skip"));

        int cx = this.field_22789 / 2;
        int top = top();
        // Title at top - 34, status at top - 22 and the now-playing line at top - 11, one text
        // line apart above the URL box.
        g.method_27534(field_22793, field_22785, cx, top - 34, 0xFFFFFF);

        String status;
        if (be.getUrl().isEmpty()) {
            status = "Nothing playing";
        } else {
            // The time shown is computed by positionAt for the current ClientClock.serverNow()
            // estimate rather than read as a stored value.
            status = (be.isPaused() ? "Paused at " : "Playing  ") + clock(be.positionAt(ClientClock.serverNow()));
            // Duration is appended only when it is above 0, for example "Playing  1:05 / 3:20".
            if (be.getDuration() > 0) {
                status += " / " + clock(be.getDuration());
            }
            if (be.isBrowsing()) {
                status += "  (someone is browsing)";
            }
        }
        g.method_25300(field_22793, status, cx, top - 22, 0xAAAAAA);

        if (!be.getUrl().isEmpty()) {
            // Without a synced title the raw URL is shown instead, in a dimmer grey than a title.
            String what = be.getTitle().isEmpty() ? be.getUrl() : be.getTitle();
            g.method_25300(field_22793, field_22793.method_27523(what, 300), cx, top - 11,
                    be.getTitle().isEmpty() ? 0x777777 : 0xDDDDDD);
        }

        g.method_25300(field_22793, ClientScreens.status(be), cx, top + 24 + 24 + 24 + 24 + 22, 0x88CC88);

        // Must equal the y used in method_25402: four 24 px rows plus 28, 4 and 8 puts the Up next
        // heading at top + 136.
        int y = top + 24 + 24 + 24 + 24 + 28 + 4 + 8;
        List<ScreenBlockEntity.QueueEntry> queue = be.getQueue();
        g.method_25303(field_22793, "Up next" + (queue.isEmpty() ? ": nothing queued" : " (" + queue.size() + "):"),
                cx - 150, y, 0xFFFFFF);
        // At most four lines are drawn; when there are more than four entries the fourth line
        // becomes a summary. For example, 7 entries show items 1 to 3 and then "... and 4 more" (7
        // - 3).
        for (int i = 0; i < Math.min(4, queue.size()); i++) {
            int ly = y + 14 + i * 10;
            if (i == 3 && queue.size() > 4) {
                g.method_25303(field_22793, "... and " + (queue.size() - i) + " more", cx - 150, ly, 0xAAAAAA);
                break;
            }
            ScreenBlockEntity.QueueEntry e = queue.get(i);
            // The submitter name is right-aligned to end 18 px before the panel edge, leaving room
            // for the x, and the numbered URL gets 282 px (300 - 18) minus the name's width.
            String by = e.by().isEmpty() ? "" : "  - " + e.by();
            int byW = field_22793.method_1727(by);
            g.method_25303(field_22793, field_22793.method_27523((i + 1) + ". " + e.url(), 282 - byW),
                    cx - 150, ly, 0xAAAAAA);
            g.method_25303(field_22793, by, cx + 150 - 18 - byW, ly, 0x777777);
            // The x is drawn only for entries this player may remove, and its 12 by 10 px hover
            // box is the same area that method_25402 tests.
            if (canRemove(e)) {
                boolean hover = mouseX >= cx + 138 && mouseX < cx + 150 && mouseY >= ly - 1 && mouseY < ly + 9;
                g.method_25303(field_22793, "x", cx + 142, ly, hover ? 0xFF5555 : 0xAA4444);
            }
        }
    }

    /**
     * True when the entry's by name equals the local player's profile name, or when method_5687(2)
     * holds for that player; false when there is no player.
     */
    private boolean canRemove(ScreenBlockEntity.QueueEntry e) {
        return field_22787.field_1724 != null
                && (e.by().equals(field_22787.field_1724.method_7334().getName())
                || field_22787.field_1724.method_5687(2));
    }

    /**
     * Looks for a left click (button 0) on a queue row's x before any base handling. It rebuilds
     * the same row positions as render, stops at the summary row, and sends REMOVE_QUEUE with the
     * entry's URL as the url and its list index i as the value.
     */
    @Override
    public boolean method_25402(double mx, double my, int button) {
        ScreenBlockEntity be = screen();
        if (be != null && button == 0) {
            int cx = this.field_22789 / 2;
            int y = top() + 24 + 24 + 24 + 24 + 28 + 4 + 8;
            List<ScreenBlockEntity.QueueEntry> queue = be.getQueue();
            for (int i = 0; i < Math.min(4, queue.size()); i++) {
                int ly = y + 14 + i * 10;
                if (i == 3 && queue.size() > 4) {
                    break;
                }
                if (mx >= cx + 138 && mx < cx + 150 && my >= ly - 1 && my < ly + 9
                        && canRemove(queue.get(i))) {
                    send(ControlPayload.REMOVE_QUEUE, queue.get(i).url(), i);
                    return true;
                }
            }
        }
        return super.method_25402(mx, my, button);
    }

    /**
     * Maps the slider's 0 to 1 value onto a volume of 0 to 100 stored in ClientConfig.VOLUME,
     * starting from the saved value divided by 100. For example, field_22753 = 0.456 shows and
     * stores 46.
     */
    private static final class VolumeSlider extends class_357 {
        VolumeSlider(int x, int y, int w, int h) {
            super(x, y, w, h, class_2561.method_43473(), ClientConfig.VOLUME.get() / 100.0);
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470("Volume: " + Math.round(field_22753 * 100) + "%"));
        }

        @Override
        protected void method_25344() {
            // Saves on every call, storing the same rounded percent the label shows.
            ClientConfig.VOLUME.set((int) Math.round(field_22753 * 100));
            ClientConfig.VOLUME.save();
        }
    }

    /**
     * Maps the slider linearly onto a hearing range from MIN = 16 blocks up to max(), stored in
     * ClientConfig.SOUND_RANGE. For example, when method_38521() returns 12, max() is 192, so a
     * value of 0.5 gives 16 + 0.5 * 176 = 104 blocks.
     */
    private static final class RangeSlider extends class_357 {
        private static final int MIN = 16;

        RangeSlider(int x, int y, int w, int h) {
            super(x, y, w, h, class_2561.method_43473(), 0);
            // The inverse of blocks(), capped at 1 so a saved range above the current max() places
            // the slider at its end; Math.max(1, ...) avoids dividing by zero when max() equals
            // MIN.
            this.field_22753 = Math.min(1.0,
                    (ClientConfig.SOUND_RANGE.get() - MIN) / (double) Math.max(1, max() - MIN));
            method_25346();
        }

        private static int max() {
            // Kept at least 16 so max() is never below MIN and the range never runs backwards.
            return Math.max(16, class_310.method_1551().field_1690.method_38521() * 16);
        }

        private int blocks() {
            return (int) Math.round(MIN + field_22753 * (max() - MIN));
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470("Hear: " + blocks() + " blocks"));
        }

        @Override
        protected void method_25344() {
            ClientConfig.SOUND_RANGE.set(blocks());
            ClientConfig.SOUND_RANGE.save();
        }
    }

    /**
     * Drops the fraction and shows hours only when there is at least one. For example, 3725.9
     * seconds gives 1:02:05 and 65 seconds gives 1:05.
     */
    private static String clock(double seconds) {
        long s = (long) seconds;
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, sec)
                : String.format("%d:%02d", m, sec);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
