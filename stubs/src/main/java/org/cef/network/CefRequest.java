// Stand-in for JCEF's request: just the url asked for.
package org.cef.network;

public class CefRequest {
    private final String url;

    public CefRequest(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
