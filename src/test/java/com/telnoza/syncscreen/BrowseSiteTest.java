package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;
import com.telnoza.syncscreen.client.ControlScreen;
import com.telnoza.syncscreen.net.InputPayload;

import java.util.List;

import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Dev browses a site on the screen from the panel's "Browse site" button. */
class BrowseSiteTest {
    @Test
    void leaderDrivesThePageForEveryone() throws Exception {
        Main game = new Main();
        ScreenBlockEntity screen = ClientStage.panel(game);
        game.run("click Browse site");
        assertEquals(game.player.method_5667(), screen.getLeader());
        assertEquals(ScreenBlockEntity.HOME_PAGE, screen.getUrl());
        game.run("tick");

        // Ctrl+L selects the address bar; the page's new address reaches the server on the next tick.
        game.run("key 76 2");
        game.run("type example.org");
        game.run("click Go");
        game.run("tick");
        assertEquals("https://example.org", screen.getUrl());
        game.run("key 76 2");
        game.run("type cat videos");
        game.run("click Go");
        game.run("tick");
        assertEquals("https://duckduckgo.com/?q=cat+videos", screen.getUrl());

        // The 3 x 2 view is 660 x 440 at (97, 26), so its centre is the page's (960, 640).
        class_437 view = game.client.field_1755;
        view.method_25402(427, 246, 0);
        view.method_25406(427, 246, 0);
        view.method_25401(427, 246, 0, 1.5);
        game.run("key 65");
        game.run("type a");
        // Keys after a click wait for the page to say whether a password box took focus.
        assertEquals(3, screen.inputsAfter(0).size());
        game.run("page [syncscreen]{\"page\":true,\"top\":true,\"title\":\"T\",\"pw\":false,\"sx\":0,\"sy\":0}");
        game.run("tick");
        List<InputPayload> sent = screen.inputsAfter(0);
        assertEquals(List.of(0, 1, 2, 3, 4, 5), sent.stream().map(InputPayload::kind).toList());
        assertEquals(List.of(1, 2, 3, 4, 5, 6), sent.stream().map(InputPayload::seq).toList());
        assertEquals(List.of(960, 640, 150), List.of(sent.get(2).x(), sent.get(2).y(), sent.get(2).value()));
        MCEFBrowser page = ClientStage.page(game);
        // Dev's page got each input once: the server's relay of them isn't replayed on the leader's.
        assertEquals(List.of("move 960 640", "press 960 640 0", "release 960 640 0", "wheel 960 640 1.5",
                "key 65 0 0", "keyup 65 0 0", "char a 0"), page.events);

        // In a password box the keys still reach Dev's page but are never sent.
        game.run("page [syncscreen]{\"page\":true,\"top\":true,\"title\":\"T\",\"pw\":true,\"sx\":0,\"sy\":0}");
        assertTrue(game.run("tick").contains("Password box: your typing here stays private."));
        game.run("type b");
        assertTrue(page.events.contains("char b 0"));
        assertEquals(6, screen.inputsAfter(0).size());

        assertTrue(game.run("click Done").contains("screen ControlScreen:"));
        assertNull(screen.getLeader());

        // With browsing turned off the claim is refused and the panel comes back.
        ServerConfig.ALLOW_BROWSE.set(false);
        assertTrue(game.run("click Browse site").contains("[bar] Browsing is turned off on this server"));
        assertTrue(game.client.field_1755 instanceof ControlScreen);
        assertNull(screen.getLeader());
    }
}
