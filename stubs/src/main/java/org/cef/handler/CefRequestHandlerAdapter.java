// Stand-in for JCEF's request handler adapter: lets everything through.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

public abstract class CefRequestHandlerAdapter implements CefRequestHandler {
    public boolean onBeforeBrowse(CefBrowser b, CefFrame f, CefRequest request, boolean userGesture, boolean isRedirect) {
        return false;
    }

    public CefResourceRequestHandler getResourceRequestHandler(CefBrowser b, CefFrame f, CefRequest request,
            boolean isNav, boolean isDownload, String initiator, BoolRef disableDefaultHandling) {
        return null;
    }
}
