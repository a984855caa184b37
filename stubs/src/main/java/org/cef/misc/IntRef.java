// Stand-in for JCEF's IntRef: a int a handler fills in.
package org.cef.misc;

public class IntRef {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
