/*
 * Plays a link on a formed wall through the harness and checks the resulting client page. On that
 * page, requestResource and openPopup return true when a request is cancelled and false when it
 * passes. The play helper sets up each test, and asset reads the bundled files the results are
 * compared against.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;

import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Screen pages skip ads and popups, and the mod serves its own local pages. */
class AdBlockTest {
    @Test
    void adsAndPopupsAreCancelledAndTheLocalPlayerPageIsServed() throws Exception {
        Main game = new Main();
        // A three-by-two wall is formed from its front. The watch link is rewritten to the mod's
        // local player page, carrying the same video id.
        MCEFBrowser page = play(game, "-1 64 3 1 65 3", "0 64 3", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        assertEquals("https://syncscreen.local/yt?v=dQw4w9WgXcQ", page.getURL());
        assertEquals(200, page.status);
        assertEquals(asset("yt.html"), page.body);

        assertTrue(page.requestResource("https://ad.doubleclick.net/ddm/ad.js"));
        assertTrue(page.requestResource("https://www.youtube.com/pagead/interaction/?ai=1"));
        assertFalse(page.requestResource("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertTrue(page.openPopup("https://example.com/"));
        page.loadURL("https://www.googleadservices.com/pagead/conversion");
        // Navigating to an ad service leaves the page at the local player address.
        assertEquals("https://syncscreen.local/yt?v=dQw4w9WgXcQ", page.getURL());
        page.loadURL("https://syncscreen.local/missing");
        // An unknown path on the local host gets a 404 with an empty body.
        assertEquals(404, page.status);
        assertEquals("", page.body);
    }

    @Test
    void theBundledListBlocksItsHostsAndTheirSubdomainsOnly() throws Exception {
        Main game = new Main();
        MCEFBrowser page = play(game, "3 64 3", "3 64 3", "https://example.com/a.mp4");
        for (String line : asset("blocklist.hosts").split("\n")) {
            if (line.startsWith("0.0.0.0 ")) {
                String host = line.substring(8).trim();
                assertTrue(page.requestResource("http://" + host + "/x"), host);
                // Blocking ignores case and reaches nested subdomains. A name that only ends with
                // the host's text, or starts with it under another domain, passes.
                assertTrue(page.requestResource("https://a.b." + host.toUpperCase() + "/x"), host);
                assertFalse(page.requestResource("https://not" + host + "/x"), host);
                assertFalse(page.requestResource("https://" + host + ".example.com/x"), host);
            }
        }
        // These ad paths are blocked only on the two video hosts; the same paths on any other host
        // pass.
        for (String path : new String[] {"/pagead/1", "/api/stats/ads?v=1", "/ptracking", "/get_midroll_info",
                "/youtubei/v1/player/ad_break"}) {
            assertTrue(page.requestResource("https://www.youtube.com" + path), path);
            assertTrue(page.requestResource("https://www.youtube-nocookie.com" + path), path);
            assertFalse(page.requestResource("https://example.com" + path), path);
        }
        // Other schemes pass, and so do YouTube's other paths.
        assertFalse(page.requestResource("blob:https://doubleclick.net/1"));
        assertFalse(page.requestResource("https://www.youtube.com/api/stats/watchtime"));
    }

    /** Forms a wall, plays a link on it and returns Dev's page for it. */
    private static MCEFBrowser play(Main game, String wall, String front, String url) {
        // Fill places screen blocks over the given range, and use clicks the front cell facing
        // north to form the wall. The chat line plays the link on the nearest screen, and one tick
        // runs before the page is read.
        game.run("fill syncscreen:screen " + wall);
        game.run("use " + front + " north");
        game.run("chat /syncscreen play " + url);
        game.run("tick");
        return ClientStage.page(game);
    }

    private static String asset(String name) throws Exception {
        return new String(AdBlockTest.class.getResourceAsStream("/assets/syncscreen/" + name).readAllBytes(),
                StandardCharsets.UTF_8);
    }
}
