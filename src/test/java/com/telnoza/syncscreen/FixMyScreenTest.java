/*
 * Checks that "Fix my screen" changes Dev's page only: after a link plays, a click, a typed key,
 * key 76 with 2 and a new address sent through Go all reach the page on Dev's client, while the
 * server's block entity gains no leader or inputs and keeps its link.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** "Fix my screen" drives Dev's own copy of the page and nobody else's. */
class FixMyScreenTest {
    @Test
    void fixingDrivesOnlyTheLocalPageAndDoneReappliesTheGroupUrl() throws Exception {
        Main game = new Main();
        ScreenBlockEntity screen = ClientStage.panel(game);
        game.run("type example.com/page");
        game.run("click Play now");
        game.run("tick");
        game.run("click Fix my screen");
        // A press at panel point 427, 246 reaches the page as a press at 960, 640.
        game.client.field_1755.method_25402(427, 246, 0);
        game.run("type x");
        game.run("key 76 2");
        game.run("type example.org");
        game.run("click Go");
        game.run("tick");
        MCEFBrowser page = ClientStage.page(game);
        assertEquals("https://example.org", page.getURL());
        assertTrue(page.events.containsAll(List.of("press 960 640 0", "char x 0")));
        // Nothing reached the server: no claim, no recorded input, no navigation.
        assertNull(screen.getLeader());
        assertEquals(List.of(), screen.inputsAfter(0));
        assertEquals("https://example.com/page", screen.getUrl());

        // Done puts the screen's own link back on the page after the next tick.
        game.run("click Done");
        game.run("tick");
        assertEquals("https://example.com/page", page.getURL());
    }
}
