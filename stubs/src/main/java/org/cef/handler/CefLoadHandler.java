// Stand-in for JCEF's load handler: hears a page start and finish loading.
package org.cef.handler;

import org.cef.browser.CefBrowser;

public interface CefLoadHandler {
    void onLoadingStateChange(CefBrowser b, boolean isLoading, boolean canGoBack, boolean canGoForward);
}
