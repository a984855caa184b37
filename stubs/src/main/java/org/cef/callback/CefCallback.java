// Stand-in for JCEF's callback: remembers whether the request was cancelled.
package org.cef.callback;

public class CefCallback {
    public boolean cancelled;

    // Requests are served synchronously here, so there is nothing to resume.
    public void Continue() {
    }

    public void cancel() {
        cancelled = true;
    }
}
