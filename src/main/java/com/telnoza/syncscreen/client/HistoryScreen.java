/*
 * Lists one formed screen block's history eight entries per page, each with Play and Queue buttons
 * that send that entry's URL and then return to the parent screen. The buttons are built from the
 * history as it stands when widgets are built, while the text rows are drawn every frame from the
 * current history; both use the same page, PER_PAGE and ROW spacing. The close method is
 * overridden to reopen parent, so Back and the buttons all lead back to the panel that opened this
 * screen.
 */
package com.telnoza.syncscreen.client;

import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.Network;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Things recently played on this screen, click one to put it back on. */
public class HistoryScreen extends class_437 {

    private static final int PER_PAGE = 8;
    private static final int ROW = 22;

    private final class_2338 pos;
    private final class_437 parent;
    /**
     * Zero-based page index, clamped to the last page whenever widgets are rebuilt.
     */
    private int page;

    public HistoryScreen(class_2338 pos, class_437 parent) {
        super(class_2561.method_43470("History"));
        this.pos = pos;
        this.parent = parent;
    }

    /**
     * Yields null when the block is gone or not formed; unlike the control panel, this screen then
     * stays open and shows its empty message.
     */
    private ScreenBlockEntity screen() {
        return field_22787 != null && field_22787.field_1687 != null
                && field_22787.field_1687.method_8321(pos) instanceof ScreenBlockEntity be && be.isFormed()
                ? be
                : null;
    }

    private int top() {
        return this.field_22790 / 2 - 88 - 10;
    }

    @Override
    protected void method_25426() {
        // Removes the existing widgets first, because the page buttons call this method again to
        // rebuild for the new page.
        method_37067();
        ScreenBlockEntity be = screen();
        List<ScreenBlockEntity.HistoryEntry> history = be == null ? List.of() : be.getHistory();
        int cx = this.field_22789 / 2;
        int top = top();
        // Ceiling division with a minimum of one page: 17 entries give (17 + 7) / 8 = 3 pages, and
        // 0 entries give 1.
        int pages = Math.max(1, (history.size() + PER_PAGE - 1) / PER_PAGE);
        // Pulls page back when the history has shrunk since the last rebuild.
        page = Math.min(page, pages - 1);

        for (int i = 0; i < PER_PAGE; i++) {
            int idx = page * PER_PAGE + i;
            if (idx >= history.size()) {
                break;
            }
            // Captured for each button, so a click sends the URL the button was built for even if
            // the history has changed since.
            String url = history.get(idx).url();
            int y = top + i * ROW;
            method_37063(class_4185.method_46430(class_2561.method_43470("Play"), b -> send(ControlPayload.PLAY, url))
                    .method_46434(cx + 72, y, 38, 18).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Queue"), b -> send(ControlPayload.QUEUE, url))
                    .method_46434(cx + 112, y, 38, 18).method_46431());
        }

        // The navigation row sits 6 px below the eighth row slot however many rows the page holds,
        // at top + 176 + 6 = top + 182.
        int by = top + PER_PAGE * ROW + 6;
        if (page > 0) {
            method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
                page--;
                method_25426();
            }).method_46434(cx - 150, by, 20, 20).method_46431());
        }
        if (page < pages - 1) {
            method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
                page++;
                method_25426();
            }).method_46434(cx + 130, by, 20, 20).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
                .method_46434(cx - 48, by, 96, 20).method_46431());
    }

    /**
     * Sends with value 0, then returns straight to the parent panel.
     */
    private void send(int action, String url) {
        Network.toServer(new ControlPayload(pos, action, url, 0));
        method_25419();
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        ScreenBlockEntity be = screen();
        int cx = this.field_22789 / 2;
        int top = top();
        g.method_27534(field_22793, field_22785, cx, top - 16, 0xFFFFFF);

        List<ScreenBlockEntity.HistoryEntry> history = be == null ? List.of() : be.getHistory();
        // An empty history or a missing screen shows one message and no rows.
        if (history.isEmpty()) {
            g.method_25300(field_22793, "Nothing played on this screen yet", cx, top + 20, 0xAAAAAA);
            return;
        }
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = page * PER_PAGE + i;
            if (idx >= history.size()) {
                break;
            }
            ScreenBlockEntity.HistoryEntry e = history.get(idx);
            int y = top + i * ROW;
            String name = e.title().isEmpty() ? e.url() : e.title();
            g.method_25303(field_22793, field_22793.method_27523(name, 216), cx - 150, y + 1, 0xDDDDDD);
            if (!e.by().isEmpty()) {
                g.method_25303(field_22793, field_22793.method_27523(e.by(), 216), cx - 150, y + 10, 0x777777);
            }
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
