// Stand-in for JCEF's BoolRef: a boolean a handler fills in.
package org.cef.misc;

public class BoolRef {
    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
