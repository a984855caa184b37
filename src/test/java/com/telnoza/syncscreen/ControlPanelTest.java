/*
 * Drives the keyboard's control panel, its history screen and the /syncscreen commands through the
 * simulated game as Dev, then checks both what the panel draws and what the server's block entity
 * holds. Every test starts from a new Main, and all but the first go through panel(), which forms
 * the 3 x 2 wall at ClientStage.ANCHOR and opens the panel from the keyboard in front of it. The
 * static helpers read that block entity, flatten its queue into "url by name" strings, find where
 * a text is drawn in the output of a run command, and feed clicks and drags to the open screen.
 * Tests that change a ServerConfig value set it back at their end.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoza.syncscreen.client.ClientConfig;
import com.telnoza.syncscreen.net.ControlPayload;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client.ConfigScreenFactoryRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The keyboard's control panel, its history screen and the commands, used as a player does. */
class ControlPanelTest {
    /**
     * ControlRulesTest imports this, queue and screen statically, so changing them changes that
     * test too.
     */
    static final class_2338 ANCHOR = ClientStage.ANCHOR;

    /** A new game with the 3 x 2 screen formed and its panel opened from the keyboard. */
    static Main panel() throws Exception {
        Main game = new Main();
        ClientStage.panel(game);
        return game;
    }

    /**
     * Looks the block entity up again on each call, in the server's world, so an assertion sees
     * the server's state after the last command rather than a copy held from before.
     */
    static ScreenBlockEntity screen(Main game) {
        return (ScreenBlockEntity) game.world().method_8321(ANCHOR);
    }

    static List<String> queue(Main game) {
        // Each entry becomes "url by name", so one list comparison checks both the order and who
        // added each link; an empty queue gives an empty list.
        return screen(game).getQueue().stream().map(e -> e.url() + " by " + e.by()).toList();
    }

    /** Where the screen draws the first text starting with the given one. */
    static int[] at(String seen, String text) {
        // The text is quoted so dots and other pattern characters in it match literally, and the
        // match runs on to the closing quote, so "Hear: " also finds "Hear: 192 blocks"; the two
        // groups are the drawn x and y.
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "[^\"]*\" at (\\d+),(\\d+)").matcher(seen);
        // A missing text fails here with the text as the message, rather than in group() below.
        assertTrue(m.find(), text);
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    /** A press and release of the left button through the open screen's mouse handlers. */
    static void click(Main game, double x, double y) {
        // Both calls pass button 0 at the same point, so whatever control is under it gets a whole
        // click.
        game.client.field_1755.method_25402(x, y, 0);
        game.client.field_1755.method_25406(x, y, 0);
    }

    /**
     * Presses at from, sends one drag event straight to to with a delta of to - from, and releases
     * at to, all at the same y, so a slider jumps in a single step.
     */
    static void drag(Main game, double from, double to, double y) {
        game.client.field_1755.method_25402(from, y, 0);
        game.client.field_1755.method_25403(to, y, 0, to - from, 0);
        game.client.field_1755.method_25406(to, y, 0);
    }

    @Test
    void keyboardOpensThePanelOfTheNearestScreen() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:keyboard 0 64 1");
        // With no formed screen the keyboard only shows a bar message and leaves no screen open.
        assertTrue(game.run("use 0 64 1 up").contains("[bar] No Sync Screen nearby. Build one and right-click it first"));
        assertNull(game.client.field_1755);
        // The far wall is formed first, so choosing the most recently formed screen would pick it,
        // while choosing the nearest picks the wall at z = 3.
        game.run("fill syncscreen:screen -1 64 12 1 65 12");
        game.run("use 0 64 12 north");
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("use 0 64 3 north");
        assertTrue(game.run("use 0 64 1 up").contains("screen ControlScreen:"));
        // The panel drives the screen three blocks away, not the one at z = 12.
        game.run("type example.com/v");
        game.run("key 257");
        assertEquals("https://example.com/v", screen(game).getUrl());
        // The far wall still reads the empty string, the link of a screen with nothing playing.
        assertEquals("", ((ScreenBlockEntity) game.world().method_8321(new class_2338(1, 64, 12))).getUrl());
    }

    @Test
    void playNowAndQueueFromTheUrlBox() throws Exception {
        Main game = panel();
        game.run("click Play now");
        // An empty box sends nothing, so the server never sees a bare "https://".
        assertEquals("", screen(game).getUrl());
        game.run("click URL");
        game.run("type example.com/a.mp4");
        // The panel draws the new link as a quoted text followed by " at", so finding that string
        // shows it reached the panel as well as the server.
        assertTrue(game.run("click Play now").contains("\"https://example.com/a.mp4\" at"));
        assertEquals("https://example.com/a.mp4", screen(game).getUrl());
        // The link that just played sits at index 0 of the history.
        assertEquals("https://example.com/a.mp4", screen(game).getHistory().get(0).url());
        game.run("click URL");
        game.run("type example.com/b");
        // Adding 1 after the key code sends the link to the queue; the link playing stays as it
        // was.
        game.run("key 257 1");
        game.run("type http://example.com/c");
        String seen = game.run("click Add to queue");
        assertEquals(List.of("https://example.com/b by Dev", "http://example.com/c by Dev"), queue(game));
        assertTrue(seen.contains("\"Up next (2):\"") && seen.contains("\"2. http://example.com/c\""), seen);
        assertEquals("https://example.com/a.mp4", screen(game).getUrl());
    }

    @Test
    void pauseSeekResumeAndStopFollowOnThePanel() throws Exception {
        Main game = panel();
        game.run("type example.com/a");
        game.run("key 257");
        game.run("click Pause");
        // Render relabels the button for the next frame, so the player sees it one frame later.
        String seen = game.run("look");
        assertTrue(seen.contains("\"[Resume]\"") && seen.contains("\"Paused at 0:00\""), seen);
        // From 0:00, +60s and then -10s leave 50 seconds, which the panel shows and the server
        // returns from positionAt within half a second.
        game.run("click +60s");
        assertTrue(game.run("click -10s").contains("\"Paused at 0:50\""));
        assertEquals(50, screen(game).positionAt(System.currentTimeMillis()), 0.5);
        game.run("click Resume");
        seen = game.run("look");
        // The client's clock may read a few milliseconds behind the server's.
        assertTrue(seen.contains("\"[Pause]\"") && seen.matches("(?s).*\"Playing  0:(49|50)\".*"), seen);
        assertFalse(screen(game).isPaused());
        // Stop empties the link and the panel shows that nothing is playing.
        assertTrue(game.run("click Stop").contains("\"Nothing playing\""));
        assertEquals("", screen(game).getUrl());
    }

    @Test
    void skipPlaysTheNextLinkOrCountsVotes() throws Exception {
        Main game = panel();
        // The first link plays on the idle screen, and b and c go into the queue behind it.
        for (String link : List.of("a", "b", "c")) {
            game.run("type example.com/" + link);
            game.run("key 257 1");
        }
        // With voting off, one Skip plays the next queued link at once.
        game.run("click Skip");
        assertEquals("https://example.com/b", screen(game).getUrl());
        ServerConfig.VOTE_SKIP.set(true);
        // Bob stands next to the wall, so Dev's vote alone is counted as 1 of 2 and the link stays
        // on b.
        class_3222 bob = game.server.join("Bob", 0, null, 1.5, 64, 0.5);
        String seen = game.run("click Skip") + game.run("look");
        assertTrue(seen.contains("[chat] Dev voted to skip (1/2)") && seen.contains("\"[Skip (1/2)]\""), seen);
        assertEquals("https://example.com/b", screen(game).getUrl());
        // Bob's vote reaches the count, the vote passes and c plays; the button loses its count
        // once the vote is over.
        ServerPlayNetworking.receive(bob, ControlPayload.of(ANCHOR, ControlPayload.SKIP));
        seen = game.run("look") + game.run("look");
        assertTrue(seen.contains("[chat] Vote passed, skipping") && seen.contains("\"[Skip]\""), seen);
        assertEquals("https://example.com/c", screen(game).getUrl());
        // Set back so later tests start with voting off.
        ServerConfig.VOTE_SKIP.set(false);
    }

    @Test
    void queueRowsNameWhoAddedThemAndRemoveByRight() throws Exception {
        Main game = panel();
        game.run("type example.com/a");
        game.run("key 257");
        game.run("type example.com/b");
        game.run("key 257 1");
        class_3222 bob = game.server.join("Bob", 0, null, 1.5, 64, 0.5);
        ServerPlayNetworking.receive(bob, new ControlPayload(ANCHOR, ControlPayload.QUEUE, "https://example.com/c", 0));
        // Both copies of Dev's level are set, so what the panel draws and what the server allows
        // agree.
        game.player.permissionLevel = game.client.field_1724.permissionLevel = 0;
        String seen = game.run("look");
        // Each row is followed by an indented line naming the player who added it.
        assertTrue(seen.contains("\"  - Dev\"") && seen.contains("\"  - Bob\""), seen);
        // Below level 2 only Dev's own row has an "x"; a click where Bob's would be does nothing.
        int[] x = at(seen, "x");
        // x[0] + 3 and y + 4 aim a few pixels inside the text; this uses the x column of Dev's
        // button with the height of row 2, where Bob's button would be.
        click(game, x[0] + 3, at(seen, "2. ")[1] + 4);
        assertEquals(2, queue(game).size());
        // Clicking Dev's own x removes row 1 and leaves Bob's link alone in the queue.
        click(game, x[0] + 3, x[1] + 4);
        assertEquals(List.of("https://example.com/c by Bob"), queue(game));
        // At level 2 Bob's row, now the first, has an x too, and clicking it empties the queue.
        game.player.permissionLevel = game.client.field_1724.permissionLevel = 2;
        x = at(game.run("look"), "x");
        click(game, x[0] + 3, x[1] + 4);
        assertEquals(List.of(), queue(game));
        game.run("type example.com/d");
        game.run("key 257 1");
        game.run("type example.com/e");
        game.run("key 257 1");
        // Clear drops every queued link at once, whoever added it.
        assertTrue(game.run("click Clear").contains("\"Up next: nothing queued\""));
        assertEquals(List.of(), queue(game));
    }

    @Test
    void historyPagesAndSendsItsLinksAgain() throws Exception {
        Main game = panel();
        // Nine plays give the history more than one page: the first page shows link 2 but not 1
        // and has no back arrow, and the second page shows only 1.
        for (int i = 1; i <= 9; i++) {
            game.run("type example.com/" + i);
            game.run("key 257");
        }
        String seen = game.run("click History");
        assertTrue(seen.contains("screen HistoryScreen:") && seen.contains("\"https://example.com/2\""), seen);
        assertFalse(seen.contains("\"https://example.com/1\"") || seen.contains("\"[<]\""), seen);
        seen = game.run("click >");
        assertTrue(seen.contains("\"https://example.com/1\"") && seen.contains("\"[<]\""), seen);
        assertFalse(seen.contains("\"https://example.com/2\"") || seen.contains("\"[>]\""), seen);
        // Queue on a history row adds its link to the screen's queue under Dev's name.
        assertTrue(game.run("click Queue").contains("\"1. https://example.com/1\""));
        assertEquals(List.of("https://example.com/1 by Dev"), queue(game));
        game.run("click History");
        game.run("click >");
        // Play on a history row returns to the control panel and plays that link.
        assertTrue(game.run("click Play").contains("screen ControlScreen:"));
        assertEquals("https://example.com/1", screen(game).getUrl());
        game.run("click History");
        assertTrue(game.run("click Back").contains("screen ControlScreen:"));
    }

    @Test
    void slidersSaveTheClientConfigAndTheConfigScreenShowsIt() throws Exception {
        // Moving a slider writes the client config to this file under the working directory.
        Path file = Path.of("config", "syncscreen-client.toml");
        try {
            Main game = panel();
            String seen = game.run("look");
            // Drag the range slider from its middle to its right end, then the volume from its left end to its middle.
            int[] range = at(seen, "Hear: "), volume = at(seen, "Volume: ");
            drag(game, range[0], range[0] + 60, range[1]);
            drag(game, volume[0] - 45, volume[0], volume[1]);
            seen = game.run("look");
            // The values where the drags end, 50% and 192 blocks, are read back three ways: from
            // the panel's labels, from ClientConfig and from the saved file.
            assertTrue(seen.contains("\"Volume: 50%\"") && seen.contains("\"Hear: 192 blocks\""), seen);
            assertEquals(50, ClientConfig.VOLUME.get());
            assertEquals(192, ClientConfig.SOUND_RANGE.get());
            String saved = Files.readString(file);
            assertTrue(saved.contains("volume = 50") && saved.contains("soundRange = 192"), saved);
            // The config screen comes from the factory registered under "syncscreen" and is opened
            // directly, so the values it lists can be checked.
            game.client.method_1507(ConfigScreenFactoryRegistry.INSTANCE.get("syncscreen").apply("syncscreen", null));
            seen = game.run("look");
            assertTrue(seen.contains("\"50\"") && seen.contains("\"192\"") && seen.contains("\"controlLevel\""), seen);
        } finally {
            // Later test classes start from the default client config.
            Files.deleteIfExists(file);
        }
    }

    @Test
    void commandsActOnTheNearestScreenForOperators() throws Exception {
        Main game = panel();
        // A command that acted answers "Done" in chat.
        assertTrue(game.run("chat /syncscreen play https://example.com/a").contains("[chat] Done"));
        game.run("chat /syncscreen queue https://example.com/b");
        assertEquals(List.of("https://example.com/b by Dev"), queue(game));
        game.run("chat /syncscreen pause");
        assertTrue(screen(game).isPaused());
        // Resuming right after the pause reports the position in the panel's text, still 0:00.
        assertTrue(game.run("chat /syncscreen resume").contains("\"Playing  0:00\""));
        // Skip plays the link queued by the earlier command, b.
        assertTrue(game.run("chat /syncscreen skip").contains("\"https://example.com/b\" at"));
        assertTrue(game.run("chat /syncscreen stop").contains("\"Nothing playing\""));
        assertEquals("", screen(game).getUrl());
        // Blocked sites are refused to operators too, as in the panel.
        ServerConfig.BLOCKED_SITES.set("blocked.example");
        String seen = game.run("chat /syncscreen play https://video.blocked.example/x.mp4");
        assertTrue(seen.contains("[error] That site is blocked on this server") && !seen.contains("[chat] Done"), seen);
        assertEquals("", screen(game).getUrl());
        ServerConfig.BLOCKED_SITES.set("");
        // Below operator level the /syncscreen command is not known at all.
        game.player.permissionLevel = 0;
        assertTrue(game.run("chat /syncscreen play https://example.com/c").contains("[error] Unknown command"));
        // Level 4 brings back operator rights, so only distance can refuse the next play.
        game.player.permissionLevel = 4;
        game.player.method_5808(0.5, 64, 80, 0, 0);
        // Placing Dev at z = 80 leaves the wall at z = 3 more than 64 blocks away, so the play is
        // refused and the screen stays idle.
        assertTrue(game.run("chat /syncscreen play https://example.com/c").contains("[error] No Sync Screen within 64 blocks"));
        assertEquals("", screen(game).getUrl());
    }
}
