/*
 * Holds the server's Sync Screen settings as a config spec built once in the static block, the
 * action-bar texts sent when an action is refused, and two checks against the settings. canControl
 * and siteAllowed call get() on each use, so a value changed with set() applies from the next
 * check.
 */
package com.telnoza.syncscreen;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ServerConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue AUTO_PAUSE_SECONDS;
    public static final ModConfigSpec.IntValue AUTO_PAUSE_RANGE;
    public static final ModConfigSpec.BooleanValue VOTE_SKIP;
    public static final ModConfigSpec.BooleanValue ALLOW_BROWSE;
    public static final ModConfigSpec.IntValue CONTROL_LEVEL;
    public static final ModConfigSpec.ConfigValue<String> BLOCKED_SITES;

    /** Sent to the action bar when Network refuses an action, each saying why. */
    public static final class_2561 NO_PERMISSION =
            class_2561.method_43470("You don't have permission to control Sync Screens here");
    public static final class_2561 NO_BROWSE =
            class_2561.method_43470("Browsing is turned off on this server");
    public static final class_2561 BLOCKED =
            class_2561.method_43470("That site is blocked on this server");

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        AUTO_PAUSE_SECONDS = b.comment("Pause a screen after nobody has been near it for this many seconds. 0 turns it off.")
                .defineInRange("autoPauseSeconds", 60, 0, 3600);
        AUTO_PAUSE_RANGE = b.comment("How close, in blocks, a player must be to keep a screen playing.")
                .defineInRange("autoPauseRange", 64, 1, 512);
        VOTE_SKIP = b.comment("Skipping needs votes from most of the players watching.")
                .define("voteSkip", false);
        ALLOW_BROWSE = b.comment("Players may take over a screen and browse web pages on it.")
                .define("allowBrowse", true);
        CONTROL_LEVEL = b.comment("Permission level needed to control screens. 0 lets everyone.")
                .defineInRange("controlLevel", 0, 0, 4);
        BLOCKED_SITES = b.comment("Sites nobody may play or browse to, comma-separated host names. Subdomains are blocked too.")
                .define("blockedSites", "");
        SPEC = b.build();
    }

    private ServerConfig() {}

    public static boolean canControl(class_3222 player) {
        return player.method_5687(CONTROL_LEVEL.get());
    }

    /** Whether the host of a link or bare address is outside every blocked site. */
    public static boolean siteAllowed(String text) {
        // The host is cut out by hand, so text that isn't a valid URI still answers for its host.
        String rest = text.trim().toLowerCase(Locale.ROOT);
        // With no "://", indexOf gives -1 and the +1 makes it 0, so the whole text is kept; with a
        // scheme, everything up to and including "://" is dropped.
        rest = rest.substring(rest.indexOf("://") + (rest.contains("://") ? 3 : 1));
        String host = rest.split("[/?#]", 2)[0];
        // Drops any user part before '@' and any port after ':', e.g. "user@host:80/x" becomes
        // "user@host:80", then "host".
        host = host.substring(host.lastIndexOf('@') + 1).split(":", 2)[0];
        for (String site : BLOCKED_SITES.get().split(",")) {
            String s = site.trim().toLowerCase(Locale.ROOT);
            if (!s.isEmpty() && (host.equals(s) || host.endsWith("." + s))) {
                return false;
            }
        }
        return true;
    }
}
