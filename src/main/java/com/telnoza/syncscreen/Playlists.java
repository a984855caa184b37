package com.telnoza.syncscreen;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Expands a YouTube playlist link into the watch links of its videos. */
public final class Playlists {
    /**
     * Where playlist pages come from. A property rather than a constant so a test run can serve
     * the page from this machine.
     */
    private static final String BASE = System.getProperty("syncscreen.playlistBase", "https://www.youtube.com");

    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    /** The page carries its data as JSON, where each video entry names its 11-character id this way. */
    private static final Pattern VIDEO_ID = Pattern.compile("\"videoId\":\"([\\w-]{11})\"");

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(TIMEOUT).followRedirects(HttpClient.Redirect.NORMAL).build();

    private Playlists() {}

    /** The list id of a youtube.com or youtu.be link (any subdomain), or null when it has none. */
    public static String playlistId(String url) {
        URI u;
        try {
            u = URI.create(url);
        } catch (IllegalArgumentException e) {
            // Text that isn't a valid link can't be a playlist either.
            return null;
        }
        String host = u.getHost();
        if (host == null || u.getRawQuery() == null
                || !host.toLowerCase(Locale.ROOT).matches("(.+\\.)?(youtube\\.com|youtu\\.be)")) return null;
        for (String param : u.getRawQuery().split("&")) {
            if (param.startsWith("list=") && param.length() > 5) return param.substring(5);
        }
        return null;
    }

    /**
     * Completes off the game thread with the playlist's watch links in page order, each once.
     * Every failure gives an empty list, so the caller has a single case to handle.
     */
    public static CompletableFuture<List<String>> fetch(String id) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + "/playlist?list=" + id))
                .timeout(TIMEOUT).build();
        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(r -> r.statusCode() == 200 ? videos(r.body()) : List.<String>of())
                .exceptionally(e -> List.of());
    }

    private static List<String> videos(String page) {
        // The same video shows up several times on a page (thumbnail, title, menu), so a set keeps
        // the first of each.
        Set<String> links = new LinkedHashSet<>();
        Matcher m = VIDEO_ID.matcher(page);
        while (m.find()) links.add("https://www.youtube.com/watch?v=" + m.group(1));
        return new ArrayList<>(links);
    }
}
