// Stand-in for JCEF's load handler adapter: ignores loading changes.
package org.cef.handler;

import org.cef.browser.CefBrowser;

public abstract class CefLoadHandlerAdapter implements CefLoadHandler {
    public void onLoadingStateChange(CefBrowser b, boolean isLoading, boolean canGoBack, boolean canGoForward) {
    }
}
