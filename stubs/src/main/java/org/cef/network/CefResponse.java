// Stand-in for JCEF's response: the status and type a resource handler reports.
package org.cef.network;

public class CefResponse {
    private int status;
    private String statusText, mimeType;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusText(String text) {
        statusText = text;
    }

    public void setMimeType(String type) {
        mimeType = type;
    }
}
