// Stand-in for MCEF's entry point: the browser engine here is always ready.
package com.cinemamod.mcef;

public final class MCEF {
    private static final MCEFApp APP = new MCEFApp();

    public static boolean isInitialized() {
        return true;
    }

    public static MCEFApp getApp() {
        return APP;
    }
}
