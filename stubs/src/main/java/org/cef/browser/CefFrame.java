// Stand-in for JCEF's frame: shows its browser's page and runs scripts through it.
package org.cef.browser;

public class CefFrame {
    private final CefBrowser browser;
    private final boolean main;

    public CefFrame(CefBrowser browser, boolean main) {
        this.browser = browser;
        this.main = main;
    }

    public boolean isMain() {
        return main;
    }

    public String getURL() {
        return browser.getURL();
    }

    public void executeJavaScript(String code, String url, int line) {
        browser.executeJavaScript(code, url, line);
    }
}
