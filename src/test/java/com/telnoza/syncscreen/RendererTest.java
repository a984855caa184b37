package com.telnoza.syncscreen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5616;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The client's screen renderer draws the page on the screen's face. */
class RendererTest {
    @Test
    void aScreenWithAPageDrawsOneInsetAspectFittedQuad() throws Exception {
        Main game = new Main();
        ClientStage.screen(game);
        class_2586 anchor = game.client.field_1687.method_8321(ClientStage.ANCHOR);
        assertEquals(0, draw(anchor).buffers.size());

        game.run("chat /syncscreen play https://example.com/a.mp4");
        game.run("tick");
        class_4597.Recording drawn = draw(anchor);
        // One layer, drawn with the page's own texture.
        assertEquals(1, drawn.buffers.size());
        class_1921 layer = drawn.buffers.keySet().iterator().next();
        assertEquals(ClientStage.page(game).getRenderer().getTextureID(),
                game.client.method_1531().method_4619(layer.texture()).method_4624());
        List<float[]> quad = drawn.buffers.values().iterator().next().vertices;
        assertEquals(4, quad.size());
        // The anchor is the wall's east cell and its face looks north (-z). Inside the 1/16 border the
        // face is 2.875 x 1.875, wider than the 1920 x 1280 page, so 1/32 goes off each side.
        float[][] expected = {
            {0.90625f, 0.0625f, -0.005f, 0, 1}, {-1.90625f, 0.0625f, -0.005f, 1, 1},
            {-1.90625f, 1.9375f, -0.005f, 1, 0}, {0.90625f, 1.9375f, -0.005f, 0, 0}};
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(expected[i], quad.get(i), 1e-4f);
        }

        // A 1 x 3 wall's 640 x 1920 page is narrower than its face, so 1/8 goes off the top and bottom.
        game.run("fill syncscreen:screen 4 64 3 4 66 3");
        game.run("use 4 64 3 north");
        game.player.method_5808(4.5, 64, 0.5, 0, 0);
        game.run("chat /syncscreen play https://example.com/b.mp4");
        game.run("tick");
        quad = draw(game.client.field_1687.method_8321(new class_2338(4, 64, 3))).buffers.values().iterator().next()
                .vertices;
        assertArrayEquals(new float[] {0.9375f, 0.1875f, -0.005f, 0, 1}, quad.get(0), 1e-4f);
        assertArrayEquals(new float[] {0.0625f, 2.8125f, -0.005f, 1, 0}, quad.get(2), 1e-4f);
    }

    private static class_4597.Recording draw(class_2586 be) {
        class_4597.Recording buffers = new class_4597.Recording();
        class_5616.create(be.method_11017()).method_3569(be, 0, new class_4587(), buffers, 0, 0);
        return buffers;
    }
}
