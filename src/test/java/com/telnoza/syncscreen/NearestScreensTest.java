package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;
import com.telnoza.syncscreen.client.ClientConfig;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** With more playing screens than maxScreens only the nearest has a page, and it keeps the group's video. */
class NearestScreensTest {
    @Test
    void onlyTheNearestScreenPlaysAndARelatedVideoIsLoadedBack() throws Exception {
        ClientConfig.MAX_SCREENS.set(1);
        Main game = new Main();
        ClientStage.screen(game);
        game.run("fill syncscreen:screen -1 64 -4 1 65 -4");
        game.run("use 0 64 -4 south");
        game.run("chat /syncscreen play https://www.youtube.com/watch?v=aaaaaaaaaaa");
        game.player.method_5808(0.5, 64, -1.5, 0, 0);
        game.run("chat /syncscreen play https://youtu.be/bbbbbbbbbbb");
        game.run("tick");
        MCEFBrowser south = ClientStage.page(game);
        assertEquals(List.of(south), List.copyOf(game.browsers().values()));
        assertEquals("https://syncscreen.local/yt?v=bbbbbbbbbbb", south.getURL());

        // A related video clicked inside the page gives way to the group's own within a sync.
        south.loadURL("https://www.youtube.com/watch?v=ccccccccccc");
        game.run("tick 10");
        assertEquals("https://syncscreen.local/yt?v=bbbbbbbbbbb", south.getURL());

        // Walking back towards the first wall makes it the nearest: the other page is closed.
        game.player.method_5808(0.5, 64, 1.5, 0, 0);
        game.run("tick");
        assertTrue(south.closed);
        assertEquals("https://syncscreen.local/yt?v=aaaaaaaaaaa", ClientStage.page(game).getURL());
        assertEquals(1, game.browsers().size());
    }
}
