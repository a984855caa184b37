// Stand-in for JCEF's resource request handler: may serve a request itself or cancel it.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefResourceRequestHandler {
    CefResourceHandler getResourceHandler(CefBrowser b, CefFrame f, CefRequest request);

    boolean onBeforeResourceLoad(CefBrowser b, CefFrame f, CefRequest request);
}
