// Stand-in for JCEF's client: holds the request, life-span and focus handlers browsers consult.
package org.cef;

import org.cef.handler.*;

public class CefClient {
    // Do-nothing handlers until the mod adds its own, so browsers never meet a missing one.
    public CefRequestHandler requestHandler = new CefRequestHandlerAdapter() {};
    public CefLifeSpanHandler lifeSpanHandler = new CefLifeSpanHandlerAdapter() {};
    public CefFocusHandler focusHandler = new CefFocusHandlerAdapter() {};

    public void addRequestHandler(CefRequestHandler h) {
        requestHandler = h;
    }

    public void addLifeSpanHandler(CefLifeSpanHandler h) {
        lifeSpanHandler = h;
    }

    public void addFocusHandler(CefFocusHandler h) {
        focusHandler = h;
    }
}
