package com.telnoza.syncscreen;

import static com.telnoza.syncscreen.ControlPanelTest.ANCHOR;
import static com.telnoza.syncscreen.ControlPanelTest.queue;
import static com.telnoza.syncscreen.ControlPanelTest.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoza.syncscreen.net.ControlPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The server's rules behind the panel's controls. */
class ControlRulesTest {
    static void send(class_3222 player, int action, String text, double num) {
        ServerPlayNetworking.receive(player, new ControlPayload(ANCHOR, action, text, num));
    }

    @Test
    void refusedLinksAndPlayersChangeNothing() throws Exception {
        Main game = ControlPanelTest.panel();
        // Only http and https links act: a link with another scheme keeps it, and the server ignores it.
        game.run("type ftp://x");
        game.run("key 257");
        send(game.player, ControlPayload.PLAY, "", 0);
        assertEquals("", screen(game).getUrl());
        // A link that names another one further on has no scheme of its own, so it gets https://.
        game.run("type web.archive.org/web/2020/https://example.com/v.mp4");
        game.run("key 257");
        assertEquals("https://web.archive.org/web/2020/https://example.com/v.mp4", screen(game).getUrl());
        ServerConfig.BLOCKED_SITES.set("other.net, example.com");
        game.run("type WWW.Example.com/a");
        assertTrue(game.run("key 257").contains("[bar] That site is blocked on this server"));
        game.run("type example.com.org/a");
        game.run("key 257");
        assertEquals("https://example.com.org/a", screen(game).getUrl());
        ServerConfig.CONTROL_LEVEL.set(2);
        game.player.permissionLevel = 1;
        game.run("type example.org/b");
        assertTrue(game.run("key 257").contains("[bar] You don't have permission to control Sync Screens here"));
        assertEquals("https://example.com.org/a", screen(game).getUrl());
        // The page's reports still count from a player who may not control the screen.
        send(game.player, ControlPayload.DURATION, "https://example.com.org/a", 200);
        assertEquals(200, screen(game).getDuration());
        ServerConfig.CONTROL_LEVEL.set(0);
        ServerConfig.BLOCKED_SITES.set("");
    }

    @Test
    void theQueueHoldsFiftyLinks() throws Exception {
        Main game = ControlPanelTest.panel();
        String seen = "";
        for (int i = 0; i <= 50; i++) {
            game.run("type example.com/" + i);
            seen += game.run("key 257 1");
        }
        // The first link played on the idle screen; the next fifty fill the queue.
        assertFalse(seen.contains("The queue is full"));
        assertEquals(50, queue(game).size());
        game.run("type example.com/51");
        assertTrue(game.run("key 257 1").contains("[bar] The queue is full"));
        assertEquals("https://example.com/50 by Dev", queue(game).get(49));
    }

    @Test
    void aSkipVoteNeedsMostPlayersNearTheScreenOnceEach() throws Exception {
        Main game = ControlPanelTest.panel();
        ServerConfig.VOTE_SKIP.set(true);
        game.run("type example.com/a");
        game.run("key 257");
        game.run("type example.com/b");
        game.run("key 257 1");
        class_3222 bob = game.server.join("Bob", 0, null, 1.5, 64, 0.5);
        game.server.join("Carl", 0, null, -1.5, 64, 0.5);
        // Dave is too far away to watch, so three watchers need two votes.
        game.server.join("Dave", 0, null, 0.5, 64, 200);
        game.run("click Skip");
        // The button shows the count from the next frame on.
        game.run("look");
        assertTrue(game.run("click Skip (1/2)").contains("[chat] Dev voted to skip (1/2)"));
        assertEquals("https://example.com/a", screen(game).getUrl());
        send(bob, ControlPayload.SKIP, "", 0);
        assertEquals("https://example.com/b", screen(game).getUrl());
        // Stopping ends a vote still open, so the idle panel shows no count.
        send(bob, ControlPayload.SKIP, "", 0);
        game.run("click Stop");
        assertTrue(game.run("look").contains("\"[Skip]\""));
        ServerConfig.VOTE_SKIP.set(false);
    }

    @Test
    void onlyTheAdderOrLevelTwoRemovesAQueueEntry() throws Exception {
        Main game = ControlPanelTest.panel();
        game.run("type example.com/a");
        game.run("key 257");
        game.run("type example.com/b");
        game.run("key 257 1");
        class_3222 bob = game.server.join("Bob", 0, null, 1.5, 64, 0.5);
        send(bob, ControlPayload.QUEUE, "https://example.com/c", 0);
        send(bob, ControlPayload.REMOVE_QUEUE, "https://example.com/b", 0);
        // A row whose place shifted since the client drew it is left alone.
        send(bob, ControlPayload.REMOVE_QUEUE, "https://example.com/b", 1);
        assertEquals(List.of("https://example.com/b by Dev", "https://example.com/c by Bob"), queue(game));
        send(bob, ControlPayload.REMOVE_QUEUE, "https://example.com/c", 1);
        assertEquals(List.of("https://example.com/b by Dev"), queue(game));
    }
}
