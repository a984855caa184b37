package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoza.syncscreen.net.ControlPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** A formed, linked, playing screen comes back whole after a world save and load. */
class PersistenceTest {
    private static final class_2338 A = new class_2338(1, 64, 3), B = new class_2338(4, 64, 3);

    @Test
    void savedScreenComesBackLinkedPlayingAndRegistered() throws Exception {
        Main game = new Main();
        ServerConfig.VOTE_SKIP.set(true);
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("fill syncscreen:screen 4 64 3");
        game.run("fill syncscreen:keyboard 0 64 1");
        game.run("use 0 64 3 north");
        game.run("use 4 64 3 north");
        game.run("use 0 64 3 north sneak");
        game.run("use 4 64 3 north sneak");
        game.run("chat /syncscreen play https://example.com/a.mp4");
        game.run("chat /syncscreen queue https://example.com/b.mp4");

        // Dev browses, Bob votes to skip, and Dev's pause overrides the browsing: all three reach
        // the client only through the update tag.
        game.run("use 0 64 1 up");
        game.run("click Browse site");
        class_3222 bob = game.server.join("Bob", 0, null, 0.5, 64, 1.5);
        ServerPlayNetworking.receive(bob, ControlPayload.of(A, ControlPayload.SKIP));
        game.run("chat /syncscreen pause");
        ScreenBlockEntity seen = (ScreenBlockEntity) game.client.field_1687.method_8321(A);
        assertEquals(game.player.method_5667(), seen.getLeader());
        assertEquals("1/2 1", seen.getVotes() + "/" + seen.getVotesNeeded() + " " + seen.getCmdSeq());
        game.run("chat /syncscreen resume");
        // Escape closes the browsing view and then the panel, so the keyboard opens it anew below.
        game.run("key 256");
        game.run("key 256");

        ScreenBlockEntity old = (ScreenBlockEntity) game.world().method_8321(A);
        game.server.saveAndLoad();
        ScreenBlockEntity loaded = (ScreenBlockEntity) game.world().method_8321(A);
        assertNotSame(old, loaded);
        assertEquals("3 x 2 north https://example.com/a.mp4", loaded.getW() + " x " + loaded.getH() + " "
                + loaded.getFace().method_15434() + " " + loaded.getUrl());
        assertEquals(old.positionAt(0), loaded.positionAt(0));
        assertEquals(old.getQueue(), loaded.getQueue());
        assertEquals(old.getHistory(), loaded.getHistory());
        assertEquals(A, ((ScreenBlockEntity) game.world().method_8321(B)).groupKey());

        // The keyboard and the commands find the loaded screen, and its link still carries plays.
        assertTrue(game.run("use 0 64 1 up").contains("screen ControlScreen"));
        game.run("chat /syncscreen play https://example.com/c.mp4");
        assertEquals("https://example.com/c.mp4", ((ScreenBlockEntity) game.client.field_1687.method_8321(B)).getUrl());
    }
}
