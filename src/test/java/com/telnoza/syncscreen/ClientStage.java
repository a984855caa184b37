package com.telnoza.syncscreen;

import com.cinemamod.mcef.MCEFBrowser;

import net.minecraft.class_2338;
import net.minecraft.client.main.Main;

/** Set-up shared by the client tests: the README's 3 x 2 wall, its keyboard's panel, its page. */
final class ClientStage {
    static final class_2338 ANCHOR = new class_2338(1, 64, 3);

    private ClientStage() {
    }

    /** Forms the wall in front of Dev and returns its anchor on the server. */
    static ScreenBlockEntity screen(Main game) {
        game.run("fill syncscreen:screen -1 64 3 1 65 3");
        game.run("use 0 64 3 north");
        return (ScreenBlockEntity) game.world().method_8321(ANCHOR);
    }

    /** Forms the wall and opens the panel of a keyboard in front of it. */
    static ScreenBlockEntity panel(Main game) {
        ScreenBlockEntity screen = screen(game);
        game.run("fill syncscreen:keyboard 0 64 1");
        game.run("use 0 64 1 up");
        return screen;
    }

    /** The nearest screen's page, as Dev's client shows it. */
    static MCEFBrowser page(Main game) {
        return game.browsers().values().iterator().next();
    }
}
