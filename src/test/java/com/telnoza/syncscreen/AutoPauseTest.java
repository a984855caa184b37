package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2338;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** A screen nobody is near pauses after the configured seconds. */
class AutoPauseTest {
    @Test
    void screenWithNobodyInRangePausesAndAWatchedOneKeepsPlaying() throws Exception {
        Main game = new Main();
        ServerConfig.AUTO_PAUSE_SECONDS.set(1);
        ServerConfig.AUTO_PAUSE_RANGE.set(8);
        // One screen next to Dev, one 20 blocks away: outside the auto-pause range, though near
        // enough to count as watched for skip votes.
        game.run("fill syncscreen:screen 0 64 3");
        game.run("fill syncscreen:screen 20 64 3");
        game.run("use 0 64 3 north");
        game.run("use 20 64 3 north");
        game.run("chat /syncscreen play https://example.com/near.mp4");
        game.player.method_5808(20.5, 64, 0.5, 0, 0);
        game.run("chat /syncscreen play https://example.com/far.mp4");
        game.player.method_5808(0.5, 64, 0.5, 0, 0);

        game.run("tick 20");
        Thread.sleep(1100);
        game.run("tick 20");
        assertFalse(((ScreenBlockEntity) game.world().method_8321(new class_2338(0, 64, 3))).isPaused());
        assertTrue(((ScreenBlockEntity) game.world().method_8321(new class_2338(20, 64, 3))).isPaused());
    }
}
