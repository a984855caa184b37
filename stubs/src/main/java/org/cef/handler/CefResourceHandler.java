// Stand-in for JCEF's resource handler: serves one response's headers and body.
package org.cef.handler;

import org.cef.callback.CefCallback;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

public interface CefResourceHandler {
    boolean processRequest(CefRequest request, CefCallback callback);

    void getResponseHeaders(CefResponse response, IntRef length, StringRef redirect);

    boolean readResponse(byte[] out, int bytesToRead, IntRef bytesRead, CefCallback callback);

    void cancel();
}
