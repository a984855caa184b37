/*
 * Forms and unforms a wall of screen blocks through the simulated game, checking the bar messages,
 * the LIT state of the cells and the block entity at the wall's anchor. A use on the front of a
 * filled rectangle forms it; a hole or a block in front of it is refused. Breaking a cell unforms
 * the wall and turns its cells dark, and forming a larger wall over a playing one keeps the link.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2338;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** A wall of screen blocks right-clicked on its front becomes a screen. */
class FormScreenTest {
    @Test
    void rightClickFormsTheWallAndBreakingACellUnformsIt() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        assertTrue(game.run("use 0 64 3 north")
                .contains("[bar] Screen ready: 3 x 2. Use a Sync Keyboard nearby to control it."));
        // A second use on any cell of a formed wall reports its size instead of forming it again.
        assertTrue(game.run("use 1 65 3 north").contains("Screen is already set up (3 x 2)"));
        ScreenBlockEntity screen = (ScreenBlockEntity) game.world().method_8321(new class_2338(1, 64, 3));
        game.run("chat /syncscreen play https://example.com/a.mp4");
        // Playing lit the cell at -1, 65, the corner farthest from the anchor.
        assertTrue(game.world().method_8320(new class_2338(-1, 65, 3)).method_11654(ScreenBlock.LIT));

        game.run("fill minecraft:air 0 65 3");
        // Unforming is checked after 20 ticks rather than straight after the cell is broken.
        game.run("tick 20");
        assertFalse(screen.isFormed());
        assertFalse(game.world().method_8320(new class_2338(-1, 64, 3)).method_11654(ScreenBlock.LIT));
    }

    @Test
    void blockedFrontsAndHolesAreRefused() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        // Stone at z = 2 stands in front of the middle cell, on the north side that the use faces.
        game.run("fill minecraft:stone 0 64 2");
        assertTrue(game.run("use 0 64 3 north").contains("Something is blocking the front of this screen"));
        game.run("fill minecraft:air 0 64 2");
        game.run("fill minecraft:air 0 65 3");
        // With the front clear again, the missing cell at 0, 65 makes the wall a rectangle with a
        // hole, which is refused.
        assertTrue(game.run("use -1 64 3 north").contains("Screens have to be a filled-in rectangle"));
    }

    @Test
    void formingOverAPlayingScreenKeepsItsLink() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen 0 64 3 1 64 3");
        game.run("use 0 64 3 north");
        game.run("chat /syncscreen play https://example.com/v");
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        assertTrue(game.run("use 0 65 3 north").contains("Screen ready: 3 x 2"));
        // anchorContaining finds the new anchor from a cell inside it; the old 2 x 1 screen's link
        // carries over and the width is now 3.
        ScreenBlockEntity bigger = ScreenBlockEntity.anchorContaining(game.world(), new class_2338(0, 64, 3));
        assertEquals("https://example.com/v", bigger.getUrl());
        assertEquals(3, bigger.getW());
    }
}
