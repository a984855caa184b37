// Stand-in for JCEF's request handler: may cancel navigations and pick a resource handler.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

public interface CefRequestHandler {
    boolean onBeforeBrowse(CefBrowser b, CefFrame f, CefRequest request, boolean userGesture, boolean isRedirect);

    CefResourceRequestHandler getResourceRequestHandler(CefBrowser b, CefFrame f, CefRequest request, boolean isNav,
            boolean isDownload, String initiator, BoolRef disableDefaultHandling);
}
