package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Redstone toggles pause, comparators read the screen's state, its blocks light up. */
class RedstoneTest {
    private static final class_2338 CELL = new class_2338(-1, 65, 3);

    @Test
    void redstoneBlockPausesAndResumesAndComparatorFollows() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("use 0 64 3 north");
        assertEquals("0 false", seen(game));
        game.run("chat /syncscreen play https://example.com/a.mp4");
        assertEquals("15 true", seen(game));

        // Behind the top right cell as Dev sees it, so only that one cell is powered.
        game.run("fill minecraft:redstone_block -1 65 4");
        assertEquals("8 true", seen(game));
        game.run("fill minecraft:air -1 65 4");
        assertEquals("8 true", seen(game));
        game.run("fill minecraft:redstone_block -1 65 4");
        assertEquals("15 true", seen(game));

        game.run("chat /syncscreen stop");
        assertEquals("0 false", seen(game));
    }

    @Test
    void onlyARisingEdgeOnAnyCellTogglesTheGroup() throws Exception {
        Main game = new Main();
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("fill syncscreen:screen 4 64 3");
        game.run("use 0 64 3 north");
        game.run("use 4 64 3 north");
        game.run("use 0 64 3 north sneak");
        game.run("use 4 64 3 north sneak");
        // Power that comes while the screen is idle does nothing, and stays on without a new edge.
        game.run("fill minecraft:redstone_block 4 64 4");
        game.run("chat /syncscreen play https://example.com/a.mp4");
        game.run("fill minecraft:redstone_block 5 64 3");
        assertEquals("15 true", seen(game));
        // A new edge on the linked screen pauses its main screen.
        game.run("fill minecraft:air 4 64 4");
        game.run("fill minecraft:air 5 64 3");
        game.run("fill minecraft:redstone_block 5 64 3");
        assertEquals("8 true", seen(game));
        // The linked screen's blocks light up with the group.
        assertTrue(game.client.field_1687.method_8320(new class_2338(4, 64, 3)).method_11654(ScreenBlock.LIT));
    }

    /** What a comparator beside the bottom left cell reads, and whether the top right cell is lit. */
    private static String seen(Main game) {
        class_2680 state = game.world().method_8320(new class_2338(1, 64, 3));
        return state.comparatorOutput(game.world(), new class_2338(1, 64, 3)) + " "
                + game.client.field_1687.method_8320(CELL).method_11654(ScreenBlock.LIT);
    }
}
