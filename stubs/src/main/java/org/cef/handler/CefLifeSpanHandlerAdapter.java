// Stand-in for JCEF's life-span handler adapter: popups are allowed.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefLifeSpanHandlerAdapter implements CefLifeSpanHandler {
    public boolean onBeforePopup(CefBrowser b, CefFrame f, String targetUrl, String targetFrameName) {
        return false;
    }
}
