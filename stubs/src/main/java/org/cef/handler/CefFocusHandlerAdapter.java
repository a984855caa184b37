// Stand-in for JCEF's focus handler adapter: focus is allowed.
package org.cef.handler;

import org.cef.browser.CefBrowser;

public abstract class CefFocusHandlerAdapter implements CefFocusHandler {
    public boolean onSetFocus(CefBrowser b, FocusSource source) {
        return false;
    }
}
