package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cinemamod.mcef.MCEFBrowser;
import com.telnoza.syncscreen.net.ControlPayload;
import com.telnoza.syncscreen.net.InputPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** J13: Dev watches while Bob browses; Bob's inputs are replayed on Dev's page. */
class BrowseViewerTest {
    @Test
    void anotherLeadersInputsReplayInOrderAndMissedOnesAreAskedFor() throws Exception {
        Main game = new Main();
        Stage.screen(game);
        class_3222 bob = game.server.join("Bob", 0, null, 0.5, 64, 1.5);
        ServerPlayNetworking.receive(bob, ControlPayload.of(Stage.ANCHOR, ControlPayload.BROWSE_START));
        // Bob clicks before Dev's client has a page for the screen, so Dev misses the relay.
        ServerPlayNetworking.receive(bob, new InputPayload(Stage.ANCHOR, InputPayload.MOUSE_PRESS, 10, 20, 0, 0, 0));
        game.run("tick 2");
        MCEFBrowser page = Stage.page(game);
        assertEquals("https://duckduckgo.com", page.getURL());
        // The loaded page asked for what it missed (REPLAY) and plays it a second later.
        game.run("tick 17");
        assertEquals(List.of(), page.events);
        game.run("tick 2");
        assertEquals(List.of("move 10 20", "press 10 20 0"), page.events);

        // Live relays play one a tick, with a pause after an input that ends an action.
        ServerPlayNetworking.receive(bob, new InputPayload(Stage.ANCHOR, InputPayload.MOUSE_RELEASE, 10, 20, 0, 0, 0));
        ServerPlayNetworking.receive(bob, new InputPayload(Stage.ANCHOR, InputPayload.CHAR, 0, 0, 'q', 0, 0));
        ServerPlayNetworking.receive(bob, new InputPayload(Stage.ANCHOR, InputPayload.KEY_PRESS, 30, 0, 65, 0, 0));
        List<String> last = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            game.run("tick");
            last.add(page.events.get(page.events.size() - 1));
        }
        assertEquals(List.of("release 10 20 0", "release 10 20 0", "release 10 20 0", "char q 0", "key 65 30 0"), last);
    }
}
