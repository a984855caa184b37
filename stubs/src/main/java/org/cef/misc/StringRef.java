// Stand-in for JCEF's StringRef: a String a handler fills in.
package org.cef.misc;

public class StringRef {
    private String value;

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
