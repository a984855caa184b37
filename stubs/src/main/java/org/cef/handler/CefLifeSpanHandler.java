// Stand-in for JCEF's life-span handler: may stop popups.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefLifeSpanHandler {
    boolean onBeforePopup(CefBrowser b, CefFrame f, String targetUrl, String targetFrameName);
}
