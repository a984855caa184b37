// Stand-in for JCEF's resource request handler adapter: the network serves, nothing is cancelled.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public abstract class CefResourceRequestHandlerAdapter implements CefResourceRequestHandler {
    public CefResourceHandler getResourceHandler(CefBrowser b, CefFrame f, CefRequest request) {
        return null;
    }

    public boolean onBeforeResourceLoad(CefBrowser b, CefFrame f, CefRequest request) {
        return false;
    }
}
