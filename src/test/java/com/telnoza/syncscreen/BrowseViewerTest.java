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

/** Dev watches while Bob browses; Bob's inputs are replayed on Dev's page. */
class BrowseViewerTest {
    @Test
    void anotherLeadersInputsReplayInOrderAndMissedOnesAreAskedFor() throws Exception {
        Main game = new Main();
        ClientStage.screen(game);
        class_3222 bob = game.server.join("Bob", 0, null, 0.5, 64, 1.5);
        ServerPlayNetworking.receive(bob, ControlPayload.of(ClientStage.ANCHOR, ControlPayload.BROWSE_START));
        // Bob clicks before Dev's client has a page for the screen, so Dev misses the relay.
        ServerPlayNetworking.receive(bob,
                new InputPayload(ClientStage.ANCHOR, InputPayload.MOUSE_PRESS, 10, 20, 0, 0, 0));
        game.run("tick 2");
        MCEFBrowser page = ClientStage.page(game);
        assertEquals("https://duckduckgo.com", page.getURL());
        // The loaded page asked for what it missed (REPLAY). Reloading asks again, and the input that
        // comes twice plays once, a second after the last load.
        page.loadURL(page.getURL());
        game.run("tick 19");
        assertEquals(List.of(), page.events);
        game.run("tick 2");
        assertEquals(List.of("move 10 20", "press 10 20 0"), page.events);

        // Live relays play one a tick, with a pause after an input that ends an action.
        int[][] inputs = {{InputPayload.MOUSE_RELEASE, 10, 20, 0}, {InputPayload.CHAR, 0, 0, 'q'},
            {InputPayload.WHEEL, 5, 5, 120}, {InputPayload.KEY_PRESS, 30, 0, 65}};
        for (int[] in : inputs) {
            ServerPlayNetworking.receive(bob, new InputPayload(ClientStage.ANCHOR, in[0], in[1], in[2], in[3], 0, 0));
        }
        List<String> last = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            game.run("tick");
            last.add(page.events.get(page.events.size() - 1));
        }
        assertEquals(List.of("release 10 20 0", "release 10 20 0", "release 10 20 0", "char q 0", "wheel 5 5 1.2",
                "wheel 5 5 1.2", "wheel 5 5 1.2", "key 65 30 0"), last);
    }
}
