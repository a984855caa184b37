package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoza.syncscreen.net.InputPayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** What a screen page's reports become on the server: titles, live streams, the leader's scroll. */
class PageReportsTest {
    private static final String VIDEO =
            "page [syncscreen]{\"area\":1,\"cur\":5,\"dur\":0,\"paused\":false,\"state\":\"%s\"}";
    private static final String PAGE =
            "page [syncscreen]{\"page\":true,\"top\":%b,\"title\":\"%s\",\"pw\":false,\"sx\":0,\"sy\":%d}";

    @Test
    void pageTitlesLiveStreamsAndTheLeadersScrollAreReported() throws Exception {
        Main game = new Main();
        ScreenBlockEntity screen = ClientStage.panel(game);
        game.run("chat /syncscreen play https://example.com/cam");
        game.run("tick");
        // A web page's video takes the page's title, and a stream without an end is live.
        game.run(PAGE.formatted(true, "Cam", 0));
        game.run(VIDEO.formatted("live"));
        game.run("tick 10");
        assertEquals("Cam", screen.getTitle());
        assertTrue(screen.isLive());

        // For three seconds after the link changes no title is sent, so the old page's can't stick.
        game.run("chat /syncscreen play https://example.com/next");
        game.run("tick");
        game.run(PAGE.formatted(true, "Next", 0));
        game.run(VIDEO.formatted("playing"));
        game.run("tick 59");
        assertEquals("", screen.getTitle());
        game.run(VIDEO.formatted("playing"));
        game.run("tick 10");
        assertEquals("Next", screen.getTitle());

        // The leader's top frame shares its scroll when it changes; subframes never do.
        game.run("click Browse site");
        for (String report : List.of(PAGE.formatted(true, "Next", 300), PAGE.formatted(true, "Next", 300),
                PAGE.formatted(false, "", 900))) {
            game.run(report);
            game.run("tick");
        }
        List<InputPayload> sent = screen.inputsAfter(0);
        assertEquals(1, sent.size());
        assertEquals(List.of(InputPayload.SCROLL, 0, 300),
                List.of(sent.get(0).kind(), sent.get(0).x(), sent.get(0).y()));
    }
}
