// Stand-in for MCEF's client: wraps an engine client and keeps the load and display handlers.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;
import org.cef.CefClient;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefLoadHandler;

public class MCEFClient {
    final CefClient cef;
    final List<CefLoadHandler> loadHandlers = new ArrayList<>();
    final List<CefDisplayHandler> displayHandlers = new ArrayList<>();

    public MCEFClient(CefClient cef) {
        this.cef = cef;
    }

    public void addLoadHandler(CefLoadHandler h) {
        loadHandlers.add(h);
    }

    public void addDisplayHandler(CefDisplayHandler h) {
        displayHandlers.add(h);
    }
}
