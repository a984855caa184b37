// Stand-in for JCEF's app: creates clients.
package org.cef;

public class CefApp {
    public CefClient createClient() {
        return new CefClient();
    }
}
