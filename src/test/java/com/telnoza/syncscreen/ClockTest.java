package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;
import com.telnoza.syncscreen.client.ClientClock;
import com.telnoza.syncscreen.net.ClockPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The client follows the server's clock, and leaving the world closes its pages and resets it. */
class ClockTest {
    @Test
    void clockSamplesMoveTheOffsetAndLeavingResetsIt() throws Exception {
        Main game = new Main();
        // A jump of over a second replaces the offset; a smaller one moves it a fifth of the way.
        clock(game, 5000);
        assertEquals(5000, offset(), 40);
        clock(game, 5500);
        assertEquals(5100, offset(), 40);
        // The server's own sample, sent once a second, brings it back to this machine's time.
        game.run("tick 20");
        assertEquals(0, offset(), 40);

        ClientStage.screen(game);
        game.run("chat /syncscreen play https://example.com/a.mp4");
        game.run("tick");
        MCEFBrowser page = ClientStage.page(game);
        clock(game, 5000);
        game.server.disconnect(game.player);
        game.client.tick();
        assertTrue(page.closed);
        assertFalse(MCEFBrowser.OPEN.contains(page));
        assertEquals(0, offset(), 40);
    }

    /** Delivers the server's time, ahead of this machine's by the given milliseconds. */
    private static void clock(Main game, long ahead) {
        ServerPlayNetworking.send(game.player, new ClockPayload(System.currentTimeMillis() + ahead));
    }

    private static long offset() {
        return ClientClock.serverNow() - System.currentTimeMillis();
    }
}
