package com.telnoza.syncscreen;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_5558;

/**
 * One cell of a screen wall. Right-click forms the wall into a screen; sneak right-click selects a
 * screen and then links another one to it, or unlinks it when clicked twice.
 */
public class ScreenBlock extends class_2248 implements class_2343 {
    /** Lit while the screen is not idle, so the wall glows while it plays or is paused. */
    public static final class_2746 LIT = class_2741.field_12548;

    /** The screen each player selected with a first sneak right-click, until their second one. */
    private static final Map<UUID, ScreenBlockEntity> SELECTED = new HashMap<>();

    public ScreenBlock(class_2251 settings) {
        super(settings);
        method_9590(method_9595().method_11664().method_11657(LIT, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ScreenBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Playback upkeep only runs on the server; clients follow the synced state.
        if (world.field_9236 || type != SyncScreen.SCREEN_BE.get()) {
            return null;
        }
        return (w, pos, s, be) -> ScreenBlockEntity.serverTick(w, pos, s, (ScreenBlockEntity) be);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (player.method_5715()) {
            player.method_7353(linkClick(world, pos, player), true);
        } else {
            player.method_7353(ScreenBlockEntity.form((class_3218) world, pos, hit.method_17780()), true);
        }
        return class_1269.field_21466;
    }

    /** First sneak click selects; a second one links another screen to it, or unlinks the same one. */
    private static class_2561 linkClick(class_1937 world, class_2338 pos, class_1657 player) {
        ScreenBlockEntity clicked = ScreenBlockEntity.anchorContaining(world, pos);
        if (clicked == null) {
            return class_2561.method_43470("This isn't a formed screen. Right-click it first to set it up");
        }
        ScreenBlockEntity selected = SELECTED.remove(player.method_5667());
        // A selection whose screen has since been broken or unformed counts as none.
        if (selected == null || selected.method_11015() || !selected.isFormed()) {
            SELECTED.put(player.method_5667(), clicked);
            return class_2561.method_43470("Screen selected. Sneak right-click another screen to link it,"
                    + " or this one again to unlink it");
        }
        return selected == clicked ? clicked.unlink() : ScreenBlockEntity.link(selected, clicked);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock,
                               class_2338 sourcePos, boolean notify) {
        ScreenBlockEntity screen = ScreenBlockEntity.anchorContaining(world, pos);
        if (screen != null) {
            screen.checkRedstone();
        }
    }

    @Override
    protected boolean method_9498(class_2680 state) {
        return true;
    }

    @Override
    protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        ScreenBlockEntity screen = ScreenBlockEntity.anchorContaining(world, pos);
        return screen == null ? 0 : screen.comparatorOutput();
    }
}
