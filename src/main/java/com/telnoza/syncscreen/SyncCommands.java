/*
 * Registers the /syncscreen command tree. Link subcommands first pass through withUrl, which
 * refuses blocked sites and non-http(s) text. Every path then reaches act, which finds the nearest
 * formed screen within 64 blocks and applies the action to its owner(). Handlers return 1 after
 * acting and 0 on any refusal.
 */
package com.telnoza.syncscreen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/** /syncscreen play|queue <url> and pause|resume|skip|stop, acting on the nearest formed screen. */
public final class SyncCommands {
    /** How far from the command's source a screen may be, in blocks. */
    private static final double RANGE = 64;

    private SyncCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Only sources with permission level 2 can use the command. The greedy string keeps a
        // link's spaces and query text together as one argument.
        dispatcher.register(class_2170.method_9247("syncscreen")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("play").then(class_2170.method_9244("url", StringArgumentType.greedyString())
                        .executes(ctx -> withUrl(ctx, (screen, url) -> screen.play(url, ctx.getSource().method_9214())))))
                .then(class_2170.method_9247("queue").then(class_2170.method_9244("url", StringArgumentType.greedyString())
                        .executes(ctx -> withUrl(ctx, (screen, url) -> {
                            // When enqueue returns false the link was not added, and the source
                            // gets an error.
                            if (!screen.enqueue(url, ctx.getSource().method_9214())) {
                                ctx.getSource().method_9213(class_2561.method_43470("The queue is full"));
                            }
                        }))))
                .then(class_2170.method_9247("pause").executes(ctx -> act(ctx, ScreenBlockEntity::pause)))
                .then(class_2170.method_9247("resume").executes(ctx -> act(ctx, ScreenBlockEntity::resume)))
                .then(class_2170.method_9247("skip").executes(ctx -> act(ctx, ScreenBlockEntity::skip)))
                .then(class_2170.method_9247("stop").executes(ctx -> act(ctx, ScreenBlockEntity::stop))));
    }

    /** Blocked sites are refused first and only http(s) links act, as in Network; the rest get a message. */
    private static int withUrl(CommandContext<class_2168> ctx, BiConsumer<ScreenBlockEntity, String> action) {
        String url = StringArgumentType.getString(ctx, "url").trim();
        if (!ServerConfig.siteAllowed(url)) {
            ctx.getSource().method_9213(ServerConfig.BLOCKED);
            return 0;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            ctx.getSource().method_9213(class_2561.method_43470("Only http and https links can be played"));
            return 0;
        }
        // The trimmed link is bound here, so the action gets exactly the text that passed both
        // checks.
        return act(ctx, screen -> action.accept(screen, url));
    }

    private static int act(CommandContext<class_2168> ctx, Consumer<ScreenBlockEntity> action) {
        class_2168 src = ctx.getSource();
        ScreenBlockEntity screen = ScreenBlockEntity.nearest(src.method_9225(), src.method_9222(), RANGE);
        if (screen == null) {
            src.method_9213(class_2561.method_43470("No Sync Screen within " + (int) RANGE + " blocks"));
            return 0;
        }
        // The action goes to the screen's owner() rather than to the screen that was found.
        action.accept(screen.owner());
        // The feedback is built lazily, and false keeps it from being broadcast to other
        // operators.
        src.method_9226(() -> class_2561.method_43470("Done"), false);
        return 1;
    }
}
