/*
 * onControl and onInput reject a packet silently unless its position passes the level check, lies
 * within CONTROL_RANGE, and holds a ScreenBlockEntity; they then act on that block's owner screen.
 * Control actions pass permission, browse-enabled and allowed-site checks before dispatching to
 * screen methods. add expands playlist URLs asynchronously and applies the results back on the
 * server thread. Every outgoing packet goes through the static sender, which a loader entrypoint
 * must assign before any send; a null sender makes sends throw NullPointerException.
 */
package com.telnoza.syncscreen.net;

import com.telnoza.syncscreen.Playlists;
import com.telnoza.syncscreen.ScreenBlockEntity;
import com.telnoza.syncscreen.ServerConfig;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * All networking logic, in loader-agnostic shared code.
 * <p>
 * Each loader host registers its packet types with its networking API and assigns
 * {@link #sender} to dispatch over it.
 */
public final class Network {
    /**
     * Compared against squared distance as CONTROL_RANGE * CONTROL_RANGE, which is 4096, so no
     * square root is needed.
     */
    private static final double CONTROL_RANGE = 64.0;

    /** Loader-provided dispatcher: which loader's networking API sends a packet where. */
    public static Sender sender;

    private Network() {}

    /** Loader-provided server→client and client→server dispatch. */
    public interface Sender {
        void toServer(class_8710 payload);
        void toPlayer(class_3222 player, class_8710 payload);
    }

    // ---- client-side senders -------------------------------------------------

    public static void toServer(class_8710 payload) {
        sender.toServer(payload);
    }

    // ---- server-side senders and handlers ------------------------------------

    public static void toPlayer(class_3222 player, class_8710 payload) {
        sender.toPlayer(player, payload);
    }

    public static void toAll(MinecraftServer server, class_8710 payload) {
        // Sends to every player in the server's player list, one call per player.
        for (class_3222 sp : server.method_3760().method_14571()) {
            sender.toPlayer(sp, payload);
        }
    }

    public static void onControl(ControlPayload p, class_3222 player) {
        class_2338 pos = p.pos();
        if (!player.method_37908().method_8477(pos)) return;
        // For example, a player 70 blocks away gives 4900, which exceeds 4096, so the packet is
        // ignored.
        if (player.method_5707(class_243.method_24953(pos)) > CONTROL_RANGE * CONTROL_RANGE) return;
        if (!(player.method_37908().method_8321(pos) instanceof ScreenBlockEntity clicked)
                || !clicked.isFormed()) return;
        // A multi-block screen is driven through its owner, so a click on any part acts on the
        // group's shared state.
        ScreenBlockEntity screen = clicked.owner();

        // Passive actions skip the permission check; these are reports and requests such as the
        // leader's position report, durations, titles, replay requests and leaving browse mode.
        boolean passive = switch (p.action()) {
            case ControlPayload.BROWSE_STOP, ControlPayload.REPORT, ControlPayload.DURATION,
                    ControlPayload.REPLAY, ControlPayload.TITLE -> true;
            default -> false;
        };
        if (!passive && !ServerConfig.canControl(player)) {
            // no permission: tell the player why
            player.method_7353(ServerConfig.NO_PERMISSION, true);
            return;
        }
        // When browsing is disabled, an OpenControlsPayload is sent back so the player's control
        // screen reopens after the refusal message.
        if (p.action() == ControlPayload.BROWSE_START
                && !ServerConfig.ALLOW_BROWSE.get()) {
            // browsing is disabled: explain and reopen the controls
            player.method_7353(ServerConfig.NO_BROWSE, true);
            toPlayer(player, new OpenControlsPayload(pos));
            return;
        }
        // The allowed-site check runs on the raw text before the trim and scheme checks in the
        // switch below.
        boolean carriesUrl = p.action() == ControlPayload.PLAY
                || p.action() == ControlPayload.QUEUE || p.action() == ControlPayload.NAVIGATE;
        if (carriesUrl && !ServerConfig.siteAllowed(p.text())) {
            // blocked site: tell the player why
            player.method_7353(ServerConfig.BLOCKED, true);
            return;
        }
        switch (p.action()) {
            case ControlPayload.PLAY -> {
                String url = p.text().trim();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    add(screen, player, url, true);
                }
            }
            case ControlPayload.PAUSE -> screen.pause();
            case ControlPayload.RESUME -> screen.resume();
            case ControlPayload.SEEK_BY -> screen.seekBy(p.num());
            case ControlPayload.STOP -> screen.stop();
            case ControlPayload.SEEK_TO -> screen.seekTo(p.num());
            case ControlPayload.QUEUE -> {
                String url = p.text().trim();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    add(screen, player, url, false);
                }
            }
            case ControlPayload.SKIP -> screen.requestSkip(player);
            case ControlPayload.CLEAR_QUEUE -> screen.clearQueue();
            case ControlPayload.BROWSE_START -> screen.startBrowsing(player);
            case ControlPayload.BROWSE_STOP -> screen.stopBrowsing(player);
            case ControlPayload.NAVIGATE -> {
                String url = p.text().trim();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    screen.navigate(player, url);
                }
            }
            case ControlPayload.DURATION ->
                    screen.reportDuration(p.text(), p.num());
            case ControlPayload.TITLE -> {
                // Requires a non-empty URL before the newline: "u\nT" reports URL "u" with title
                // "T", while text with no newline or a leading newline is ignored.
                int nl = p.text().indexOf('\n');
                if (nl > 0) screen.reportTitle(p.text().substring(0, nl), p.text().substring(nl + 1));
            }
            // The double index is truncated by the int cast, so 2.9 removes index 2.
            case ControlPayload.REMOVE_QUEUE -> screen.removeFromQueue((int) p.num(), p.text(), player);
            // The last argument is half of player.field_13987.method_52405(), computed by integer
            // division.
            case ControlPayload.REPORT -> screen.leaderReport(player, p.num(),
                    "paused".equals(p.text()), player.field_13987.method_52405() / 2);
            case ControlPayload.REPLAY -> {
                // send a viewer the recorded inputs after the seq it already has
                if (screen.isBrowsing() && !screen.isLeader(player)) {
                    for (InputPayload in : screen.inputsAfter((int) p.num())) {
                        toPlayer(player, in);
                    }
                }
            }
            default -> {}
        }
    }

    /** Play or queue a video, or expand a playlist URL into entries. Playlist fetch is
     *  async, so results re-enter the game thread through the server. */
    public static void add(ScreenBlockEntity screen, class_3222 player, String url, boolean playNow) {
        String name = player.method_7334().getName();
        String listId = Playlists.playlistId(url);
        // A URL that Playlists.playlistId does not recognize as a playlist is played or queued
        // directly; a false return from enqueue means the queue rejected it.
        if (listId == null) {
            if (playNow) {
                screen.play(url, name);
            } else if (!screen.enqueue(url, name)) {
                // queue full: tell the player
                player.method_7353(class_2561.method_43470("The queue is full"), true);
            }
            return;
        }
        player.method_7353(class_2561.method_43470("Loading playlist..."), true);
        // The fetch result arrives off the game thread, so server.execute moves handling back onto
        // it. The guard on the next line then drops the result if the screen was removed or is no
        // longer formed meanwhile.
        Playlists.fetch(listId).thenAccept(videos -> player.field_13995.execute(() -> {
            if (screen.method_11015() || !screen.isFormed()) return;
            if (videos.isEmpty()) {
                // no videos: fall back to the URL itself if it names a video
                if (url.contains("v=")) {
                    if (playNow) screen.play(url, name);
                    else screen.enqueue(url, name);
                } else {
                    player.method_7353(class_2561.method_43470(
                            "Couldn't load that playlist (private or deleted?)"), true);
                }
                return;
            }
            // Example: with playNow, five videos and room for two in the queue, video 0 plays,
            // videos 1 and 2 are queued, and video 3 fails. added ends at 3, so the message reads
            // "Added 3 videos from the playlist (queue is full)".
            int added = 0;
            for (int i = 0; i < videos.size(); i++) {
                if (i == 0 && playNow) {
                    screen.play(videos.get(0), name);
                } else if (!screen.enqueue(videos.get(i), name)) {
                    break; // queue full
                }
                added++;
            }
            player.method_7353(class_2561.method_43470("Added " + added + " videos from the playlist"
                    + (added < videos.size() ? " (queue is full)" : "")), true);
        }));
    }

    /**
     * Uses the same level and range guards as onControl, but does not check isFormed, and it drops
     * input from anyone other than the screen's leader.
     */
    public static void onInput(InputPayload p, class_3222 player) {
        if (!player.method_37908().method_8477(p.pos())) return;
        if (player.method_5707(class_243.method_24953(p.pos())) > CONTROL_RANGE * CONTROL_RANGE) return;
        if (!(player.method_37908().method_8321(p.pos()) instanceof ScreenBlockEntity clicked)) return;
        ScreenBlockEntity screen = clicked.owner();
        if (!screen.isLeader(player)) return; // only the browsing leader drives the screen
        // The payload returned by recordInput is relayed instead of p, so viewers receive exactly
        // the entry that was recorded.
        InputPayload out = screen.recordInput(p);
        class_3218 level = player.method_51469();
        // relay to every player tracking a chunk of the screen group
        Set<class_3222> send = new LinkedHashSet<>();
        for (class_2338 pos : screen.groupPositions()) {
            send.addAll(level.method_14178().field_17254
                    .method_17210(new class_1923(pos), false));
        }
        for (class_3222 sp : send) {
            toPlayer(sp, out);
        }
    }
}
