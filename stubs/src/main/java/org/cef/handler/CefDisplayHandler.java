// Stand-in for JCEF's display handler: hears console messages and address changes.
package org.cef.handler;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefDisplayHandler {
    boolean onConsoleMessage(CefBrowser b, CefSettings.LogSeverity level, String message, String source, int line);

    void onAddressChange(CefBrowser b, CefFrame f, String url);
}
