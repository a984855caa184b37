/*
 * Answers browser requests for the syncscreen.local host from files bundled with the mod.
 * processRequest chooses the file from the URL path, where only /yt is mapped, to yt.html, and
 * loads it whole into data. getResponseHeaders then reports 200 with the length, or 404 when
 * nothing loaded, and readResponse copies the bytes out in chunks while advancing offset. One
 * instance holds the state for a single response, so the three calls depend on coming in that
 * order.
 */
package com.telnoza.syncscreen.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.cef.callback.CefCallback;
import org.cef.handler.CefResourceHandler;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

/**
 * Serves bundled in-game pages from the syncscreen.local host.
 */
final class LocalPage implements CefResourceHandler {

    static final String HOST = "syncscreen.local";

    /**
     * Compares the parsed host exactly; a URL that URI.create rejects counts as not handled
     * instead of throwing.
     */
    static boolean handles(String url) {
        try {
            return HOST.equals(URI.create(url).getHost());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private byte[] data;
    private int offset;

    @Override
    public boolean processRequest(CefRequest request, CefCallback callback) {
        String path = URI.create(request.getURL()).getPath();
        String file = switch (path) {
            case "/yt" -> "yt.html";
            default -> null;
        };
        if (file != null) {
            // A missing resource or a read error leaves data null, which getResponseHeaders turns
            // into a 404.
            try (InputStream in = LocalPage.class.getResourceAsStream("/assets/syncscreen/" + file)) {
                if (in != null) {
                    data = in.readAllBytes();
                }
            } catch (IOException ignored) {
            }
        }
        // Continues at once even for unknown paths, so a failure is reported as a 404 in the
        // headers rather than by refusing the request.
        callback.Continue();
        return true;
    }

    @Override
    public void getResponseHeaders(CefResponse response, IntRef length, StringRef redirect) {
        if (data == null) {
            response.setStatus(404);
            response.setStatusText("Not Found");
            length.set(0);
            return;
        }
        response.setMimeType("text/html");
        response.setStatus(200);
        response.setStatusText("OK");
        length.set(data.length);
    }

    @Override
    public boolean readResponse(byte[] out, int bytesToRead, IntRef bytesRead, CefCallback callback) {
        if (data == null || offset >= data.length) {
            bytesRead.set(0);
            return false;
        }
        // Copies at most bytesToRead per call: a 10000 byte page read in 4096 byte chunks returns
        // 4096, 4096 and 1808, then false.
        int n = Math.min(bytesToRead, data.length - offset);
        System.arraycopy(data, offset, out, 0, n);
        offset += n;
        bytesRead.set(n);
        return true;
    }

    @Override
    public void cancel() {
    }
}
