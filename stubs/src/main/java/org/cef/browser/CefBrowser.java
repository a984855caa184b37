// Stand-in for JCEF's browser interface: what a frame needs from its browser.
package org.cef.browser;

public interface CefBrowser {
    String getURL();

    void loadURL(String url);

    void executeJavaScript(String code, String url, int line);
}
