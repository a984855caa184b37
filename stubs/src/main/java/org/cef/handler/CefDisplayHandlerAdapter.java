// Stand-in for JCEF's display handler adapter: console messages stay unhandled.
package org.cef.handler;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefDisplayHandlerAdapter implements CefDisplayHandler {
    public boolean onConsoleMessage(CefBrowser b, CefSettings.LogSeverity level, String message, String source, int line) {
        return false;
    }

    public void onAddressChange(CefBrowser b, CefFrame f, String url) {
    }
}
