package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2338;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Sneak right-clicking two screens links them, twice on one unlinks it. */
class LinkScreensTest {
    /** A is the 3x2 wall, B and C single cells further along the same wall, each formed. */
    private static Main threeScreens() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("fill syncscreen:screen 4 64 3");
        game.run("fill syncscreen:screen 7 64 3");
        game.run("use 0 64 3 north");
        game.run("use 4 64 3 north");
        game.run("use 7 64 3 north");
        return game;
    }

    @Test
    void sneakClicksLinkAndUnlinkScreens() throws Exception {
        Main game = threeScreens();
        assertTrue(game.run("use 0 64 3 north sneak").contains("Screen selected"));
        assertTrue(game.run("use 4 64 3 north sneak").contains("[bar] Linked. 2 screens now play the same thing"));

        game.run("chat /syncscreen play https://example.com/a.mp4");
        game.run("chat /syncscreen queue https://example.com/b.mp4");
        ScreenBlockEntity b = (ScreenBlockEntity) game.client.field_1687.method_8321(new class_2338(4, 64, 3));
        assertEquals("https://example.com/a.mp4", b.getUrl());
        assertEquals("https://example.com/b.mp4", b.getQueue().get(0).url());

        // A leads its own group, so it can't join C's.
        game.run("use 7 64 3 north sneak");
        assertTrue(game.run("use 0 64 3 north sneak").contains("That screen already has its own linked screens."
                + " Unlink them first (sneak right-click it twice)"));

        game.run("use 4 64 3 north sneak");
        assertTrue(game.run("use 4 64 3 north sneak").contains("Screen unlinked"));
        assertFalse(b.isLinked());
        game.run("chat /syncscreen play https://example.com/c.mp4");
        assertEquals("https://example.com/a.mp4", b.getUrl());
    }

    @Test
    void linkingThroughAMemberJoinsItsMainAndABrokenMainReleasesAll() throws Exception {
        Main game = threeScreens();
        game.run("use 0 64 3 north sneak");
        game.run("use 4 64 3 north sneak");
        // B is only a member, so C joins B's main screen A.
        game.run("use 4 64 3 north sneak");
        assertTrue(game.run("use 7 64 3 north sneak").contains("Linked. 3 screens now play the same thing"));
        game.run("use 7 64 3 north sneak");
        assertTrue(game.run("use 0 64 3 north sneak").contains("Those screens are already linked"));

        // Breaking a cell of A un-forms it, and its linked screens go back to playing on their own.
        game.run("fill minecraft:air 0 65 3");
        game.run("tick 20");
        for (int x : new int[] {4, 7}) {
            assertFalse(((ScreenBlockEntity) game.client.field_1687.method_8321(new class_2338(x, 64, 3))).isLinked());
        }
    }
}
