// Stand-in for MCEF's app wrapper: hands out the engine app that creates clients.
package com.cinemamod.mcef;

import org.cef.CefApp;

public final class MCEFApp {
    private final CefApp handle = new CefApp();

    public CefApp getHandle() {
        return handle;
    }
}
