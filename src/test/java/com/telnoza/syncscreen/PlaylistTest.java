package com.telnoza.syncscreen;

import static com.telnoza.syncscreen.ControlPanelTest.queue;
import static com.telnoza.syncscreen.ControlPanelTest.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A playlist link queues the list's videos, fetched from the address the setting names. */
class PlaylistTest {
    /** Serves the list "PL3" on this machine; any other list is not found. Set before Playlists loads. */
    @BeforeAll
    static void servePlaylists() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/playlist", ex -> {
            // A real page names each video several times.
            byte[] page = ("\"videoId\":\"aaaaaaaaaaa\" \"videoId\":\"bbbbbbbbbbb\" \"videoId\":\"aaaaaaaaaaa\" "
                    + "\"videoId\":\"ccccccccccc\"").getBytes();
            boolean found = ex.getRequestURI().getQuery().equals("list=PL3");
            ex.sendResponseHeaders(found ? 200 : 404, found ? page.length : -1);
            if (found) {
                ex.getResponseBody().write(page);
            }
            ex.close();
        });
        http.start();
        System.setProperty("syncscreen.playlistBase", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** Ticks the game until the player sees the text, for at most ten seconds. */
    static String await(Main game, String text) throws InterruptedException {
        String seen = "";
        for (long end = System.currentTimeMillis() + 10000; !seen.contains(text) && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            seen += game.run("tick");
        }
        return seen;
    }

    @Test
    void aPlaylistLinkQueuesItsVideosOrFallsBack() throws Exception {
        Main game = ControlPanelTest.panel();
        game.run("type example.com/a");
        game.run("key 257");
        game.run("type https://www.youtube.com/playlist?list=PL3");
        assertTrue(game.run("click Add to queue").contains("[bar] Loading playlist..."));
        String seen = await(game, "Added");
        assertTrue(seen.contains("[bar] Added 3 videos from the playlist") && seen.contains("\"Up next (3):\""), seen);
        assertEquals(List.of("https://www.youtube.com/watch?v=aaaaaaaaaaa by Dev", "https://www.youtube.com/watch?v=bbbbbbbbbbb by Dev",
                "https://www.youtube.com/watch?v=ccccccccccc by Dev"), queue(game));
        // A list that fails to load: a link naming a video plays it, one that doesn't says so.
        game.run("click URL");
        game.run("type youtube.com/watch?v=ddddddddddd&list=GONE");
        game.run("key 257");
        assertTrue(await(game, "\"https://youtube.com/watch?v=ddddddddddd&list=GONE\" at").contains("Playing"));
        assertEquals("https://youtube.com/watch?v=ddddddddddd&list=GONE", screen(game).getUrl());
        game.run("type www.youtube.com/playlist?list=GONE");
        game.run("key 257");
        assertTrue(await(game, "[bar]").contains("[bar] Couldn't load that playlist (private or deleted?)"));
    }
}
