/*
 * Checks when the server moves a screen on to its next queued link. Each test forms the same wall,
 * queues links by chat, reports page state as the page script would, and moves playback with
 * seekTo. The result is then read from ANCHOR.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telnoza.syncscreen.net.ControlPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** A video past its length plays the next queued one; live streams never do. */
class AutoAdvanceTest {
    /**
     * The wall's anchor cell, whose block entity holds the screen's playback state.
     */
    private static final class_2338 ANCHOR = new class_2338(1, 64, 3);

    @Test
    void endedVideoAdvancesButLiveStreamStays() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("use 0 64 3 north");
        game.run("chat /syncscreen play https://example.com/a.mp4");
        game.run("chat /syncscreen queue https://example.com/b.mp4");
        game.run("chat /syncscreen queue https://example.com/c.mp4");
        game.run("tick 20");
        // The page reports a 2 s video, as the sync script logs it.
        game.run("page [syncscreen]{\"area\":1,\"cur\":0,\"dur\":2}");
        game.run("tick 20");
        ScreenBlockEntity screen = (ScreenBlockEntity) game.world().method_8321(ANCHOR);
        assertEquals(2.0, screen.getDuration());
        // 3.3 s is 1.3 s past the 2 s length and keeps the video, while 3.6 s, 1.6 s past, moves
        // to the next link. So advancing waits for a margin beyond the reported end.
        seekTo(game, 3.3);
        assertEquals("https://example.com/a.mp4", screen.getUrl());
        seekTo(game, 3.6);
        assertEquals("https://example.com/b.mp4", screen.getUrl());

        // Once the page reports a live stream, the length becomes LIVE, and no position advances
        // it.
        game.run("page [syncscreen]{\"area\":1,\"state\":\"live\"}");
        game.run("tick 20");
        assertEquals(ScreenBlockEntity.LIVE, screen.getDuration());
        seekTo(game, 100000);
        assertEquals("https://example.com/b.mp4", screen.getUrl());
    }

    @Test
    void unknownLengthMovesOnAfter45SecondsOnlyWhileSomeoneWatches() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("use 0 64 3 north");
        game.run("chat /syncscreen play https://example.com/a.mp4");
        // No length was ever reported, so only time past 45 s can end this video.
        seekTo(game, 46);
        ScreenBlockEntity screen = (ScreenBlockEntity) game.world().method_8321(ANCHOR);
        game.run("tick 20");
        // Nothing queued: the video keeps playing.
        assertEquals("https://example.com/a.mp4", screen.getUrl());
        game.run("chat /syncscreen queue https://example.com/b.mp4");
        // With the only player far from the wall, the screen stays put despite the queued link.
        game.player.method_5808(0.5, 64, 100, 0, 0);
        game.run("tick 20");
        assertEquals("https://example.com/a.mp4", screen.getUrl());
        game.player.method_5808(0.5, 64, 0.5, 0, 0);
        game.run("tick 20");
        assertEquals("https://example.com/b.mp4", screen.getUrl());
    }

    /** Moves the shared position the way a client's seek does, then lets the server tick once. */
    private static void seekTo(Main game, double seconds) {
        // Delivers the seek as if the player had sent it, so it goes through the server's own
        // control handling.
        ServerPlayNetworking.receive(game.player, new ControlPayload(ANCHOR, ControlPayload.SEEK_TO, "", seconds));
        game.run("tick");
    }
}
