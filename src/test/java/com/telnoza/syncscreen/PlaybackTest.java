package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** A screen playing a YouTube link is kept in sync on Dev's client, and its page reports back. */
class PlaybackTest {
    @Test
    void youtubeLinkPlaysThroughTheLocalPageAndItsReportsReachTheServer() throws Exception {
        Main game = new Main();
        ScreenBlockEntity screen = ClientStage.panel(game);
        game.run("type https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        game.run("click Play now");
        game.run("click Pause");
        game.run("click +60s");
        game.run("tick 10");
        MCEFBrowser page = ClientStage.page(game);
        assertEquals("https://syncscreen.local/yt?v=dQw4w9WgXcQ", page.getURL());
        // The group is 3 x 2 and the default resolution puts 1920 pixels on its long side.
        assertEquals(1920, page.width);
        assertEquals(1280, page.height);
        // Twice a second the bundled script and its call run with the server's position.
        String syncJs = new String(getClass().getResourceAsStream("/assets/syncscreen/sync.js").readAllBytes(),
                StandardCharsets.UTF_8);
        assertEquals(1, page.scripts.size());
        double at = screen.positionAt(System.currentTimeMillis());
        assertEquals(60, at, 1);
        assertTrue(page.lastScript().startsWith(syncJs
                + String.format(Locale.ROOT, "(function(){var r=window.__ssSync(%.3f,true,", at)));
        game.run("tick 10");
        assertEquals(2, page.scripts.size());

        // The leader's page reports where it is, how long the video is and its title.
        game.run("click Browse site");
        game.run("page [syncscreen]{\"area\":1,\"cur\":3,\"dur\":200,\"paused\":false,\"state\":\"lead\","
                + "\"vt\":\"Song\"}");
        game.run("tick 10");
        assertFalse(screen.isPaused());
        assertEquals(3, screen.positionAt(System.currentTimeMillis()), 0.5);
        assertEquals(200, screen.getDuration());
        assertEquals("Song", screen.getTitle());
        // The length goes once per link, and a leader's page that follows the group sends no position.
        game.run("page [syncscreen]{\"area\":1,\"cur\":9,\"dur\":300,\"paused\":false,\"state\":\"playing\"}");
        game.run("tick 10");
        assertEquals(200, screen.getDuration());
        assertEquals(3, screen.positionAt(System.currentTimeMillis()), 0.5);

        // The panel's status line follows the last report.
        game.run("click Done");
        game.run("page [syncscreen]{\"area\":1,\"cur\":9,\"dur\":200,\"paused\":false,\"state\":\"playing\","
                + "\"drift\":0.4}");
        assertTrue(game.run("tick 10").contains("Your screen: catching up (+0.4s)"));
    }
}
