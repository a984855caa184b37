package com.telnoza.syncscreen.client;

import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * Estimates the difference between our System.currentTimeMillis() and the
 * server's, taking half the ping as the one-way delay and smoothing samples
 * so one slow ping can't whip the offset around.
 */
public final class ClientClock {
    /**
     * Added to every local reading, so samples and serverNow() shift together.
     */
    private static final long SKEW_MS = Long.getLong("syncscreen.clockSkewMs", 0);

    /** A jump this big replaces the offset instead of being smoothed in. */
    private static final double RESET_THRESHOLD_MS = 1000;

    private static boolean synced;
    private static double offsetMs;

    private ClientClock() {}

    public static void onServerTime(long serverMs) {
        long oneWay = 0;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.method_1562() != null) {
            class_640 info = mc.method_1562().method_2871(mc.field_1724.method_5667());
            // Half the ping is taken as the one-way delay, so a ping of 80 ms counts as 40.
            if (info != null) oneWay = info.method_2959() / 2;
        }

        // Server time 10000, oneWay 40 and local time 9900 give a sample of 140.
        double sample = (serverMs + oneWay) - localNow();
        if (!synced || Math.abs(sample - offsetMs) > RESET_THRESHOLD_MS) {
            offsetMs = sample;
        } else {
            // Moves 20% toward each sample. An offset of 100 with a sample of 150 becomes 110.
            offsetMs += (sample - offsetMs) * 0.2;
        }
        synced = true;
    }

    public static long serverNow() {
        return localNow() + Math.round(offsetMs);
    }

    private static long localNow() {
        return System.currentTimeMillis() + SKEW_MS;
    }

    public static void reset() {
        // The next sample after a reset replaces the offset outright.
        synced = false;
        offsetMs = 0;
    }
}
