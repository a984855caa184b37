package com.telnoza.syncscreen.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client tick and logout hooks. */
public final class ClientEvents {
    private static final Logger LOGGER = LoggerFactory.getLogger("syncscreen");
    /**
     * Only the first failure is logged. Later failures are still caught but stay silent, so a tick
     * that keeps failing can't flood the log.
     */
    private static boolean loggedTickError;

    private ClientEvents() {}

    public static void onClientTick() {
        try {
            ClientScreens.tick();
        } catch (RuntimeException e) {
            if (!loggedTickError) LOGGER.error("Sync Screen tick failed", e);
            loggedTickError = true;
        }
    }

    public static void onLogout() {
        // Browsers close first, then the clock forgets the old server's offset.
        ClientScreens.closeAll();
        ClientClock.reset();
    }
}
