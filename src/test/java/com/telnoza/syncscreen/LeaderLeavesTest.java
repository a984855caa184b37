/*
 * Forms two screens and gives each its own browsing leader: Bob claims the 3 x 2 wall with
 * BROWSE_START and Dev claims the single cell at x = 4. Disconnecting Bob then clears the leader
 * of the wall both on Dev's client and on the server.
 */
package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telnoza.syncscreen.net.ControlPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** A browsing leader who disconnects gives up the screen. */
class LeaderLeavesTest {
    @Test
    void disconnectingLeaderIsNoLongerLeader() throws Exception {
        Main game = new Main();
        class_2338 anchor = new class_2338(1, 64, 3);
        class_2338 other = new class_2338(4, 64, 3);
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("fill syncscreen:screen 4 64 3");
        game.run("use 0 64 3 north");
        game.run("use 4 64 3 north");
        class_3222 bob = game.server.join("Bob", 0, null, 0.5, 64, 1.5);
        ServerPlayNetworking.receive(bob, ControlPayload.of(anchor, ControlPayload.BROWSE_START));
        ServerPlayNetworking.receive(game.player, ControlPayload.of(other, ControlPayload.BROWSE_START));
        // This copy is read from the client's world, so the first check also covers the leader
        // reaching Dev's client.
        ScreenBlockEntity seen = (ScreenBlockEntity) game.client.field_1687.method_8321(anchor);
        assertEquals(bob.method_5667(), seen.getLeader());
        game.server.disconnect(bob);
        // The same client-side object, read again after the disconnect, now has no leader.
        assertNull(seen.getLeader());
        assertNull(((ScreenBlockEntity) game.world().method_8321(anchor)).getLeader());
        // Only Bob's claim ends: Dev keeps browsing the other screen.
        assertEquals(game.player.method_5667(), ((ScreenBlockEntity) game.world().method_8321(other)).getLeader());
    }
}
