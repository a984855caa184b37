package com.telnoza.syncscreen.client;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Blocks ad and tracker requests before they leave the browser. */
public final class AdBlock {
    /**
     * The "syncscreen" logger name is shared with the other client classes, so all their output
     * lands under one logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("syncscreen");

    private static final List<String> YOUTUBE_AD_PATHS = List.of(
            "/pagead/", "/api/stats/ads", "/ptracking", "/get_midroll_", "/youtubei/v1/player/ad_break");

    /**
     * Stays null until the whole set is built, then is assigned once. The volatile write means
     * readers never see a half-filled set.
     */
    private static volatile Set<String> domains;
    private static final AtomicInteger blockedCount = new AtomicInteger();

    private AdBlock() {}

    /** Loads the list off-thread so it's ready before the first browser. */
    public static void preload() {
        if (domains != null) return;
        // Warms the lock-guarded load in the background. A request that arrives before it finishes
        // waits on the same lock in domains().
        Thread t = new Thread(AdBlock::domains, "syncscreen-adblock-load");
        t.setDaemon(true);
        t.start();
    }

    public static boolean isBlocked(String url) {
        boolean blocked = check(url);
        if (blocked && Boolean.getBoolean("syncscreen.debug")) {
            int n = blockedCount.incrementAndGet();
            // Logs the first 15 blocks, then only every 50th, so a busy page can't flood the log.
            if (n <= 15 || n % 50 == 0)
                LOGGER.info("[syncscreen] blocked #{} {}", n, url.length() > 120 ? url.substring(0, 120) : url);
        }
        return blocked;
    }

    private static boolean check(String url) {
        // Only http and https URLs are ever blocked. Every other scheme passes.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return false;
        String host;
        String path;
        try {
            URI u = URI.create(url);
            host = u.getHost();
            path = u.getRawPath();
        } catch (IllegalArgumentException e) {
            // A URL that URI can't parse is let through rather than blocked.
            return false;
        }
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);

        // YouTube's ads ride first-party URLs on youtube.com, so the host list can't touch them.
        if ((host.endsWith("youtube.com") || host.endsWith("youtube-nocookie.com")) && path != null) {
            for (String p : YOUTUBE_AD_PATHS) if (path.startsWith(p)) return true;
        }

        // Check the host and each parent domain against the list.
        Set<String> set = domains();
        String h = host;
        // Walks from the full host up to its last two labels, never a bare TLD.
        // "a.ads.example.com" checks "a.ads.example.com", "ads.example.com", then "example.com",
        // but not "com".
        while (h.indexOf('.') > 0) {
            if (set.contains(h)) return true;
            h = h.substring(h.indexOf('.') + 1);
        }
        return false;
    }

    /** Hosts file lines are "0.0.0.0 domain", optionally followed by a # comment. */
    private static Set<String> domains() {
        // The field is read once into a local so the fast path never takes the lock.
        Set<String> d = domains;
        if (d != null) return d;
        synchronized (AdBlock.class) {
            if (domains != null) return domains;
            Set<String> set = new HashSet<>(100_000);
            try (InputStream in = AdBlock.class.getResourceAsStream("/assets/syncscreen/blocklist.hosts")) {
                if (in != null) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = r.readLine()) != null) {
                        if (!line.startsWith("0.0.0.0 ")) continue;
                        int end = line.indexOf('#');
                        String host = (end < 0 ? line.substring(8) : line.substring(8, end)).trim();
                        if (!host.isEmpty() && !host.equals("0.0.0.0"))
                            set.add(host.toLowerCase(Locale.ROOT));
                    }
                }
            } catch (Exception e) {
                LOGGER.warn("Couldn't load ad blocklist", e);
            }
            LOGGER.info("Ad blocker loaded {} domains", set.size());
            // The set is published even if the read failed partway, so a failed load is never
            // retried.
            domains = set;
            return set;
        }
    }
}
