// Stand-in for JCEF's focus handler: may refuse the page focus.
package org.cef.handler;

import org.cef.browser.CefBrowser;

public interface CefFocusHandler {
    enum FocusSource { FOCUS_SOURCE_NAVIGATION, FOCUS_SOURCE_SYSTEM }

    boolean onSetFocus(CefBrowser b, FocusSource source);
}
