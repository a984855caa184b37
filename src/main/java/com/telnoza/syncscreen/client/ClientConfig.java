package com.telnoza.syncscreen.client;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue VOLUME;
    public static final ModConfigSpec.IntValue SOUND_RANGE;
    public static final ModConfigSpec.IntValue RESOLUTION;
    public static final ModConfigSpec.BooleanValue MUTE_WHEN_UNFOCUSED;
    public static final ModConfigSpec.IntValue MAX_SCREENS;
    public static final ModConfigSpec.BooleanValue STEREO;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // The spec enforces the ranges given to defineInRange.
        VOLUME = b.comment("Your own volume for Sync Screens, on top of Minecraft's Master and Jukebox/Note Blocks sliders.")
                .defineInRange("volume", 100, 0, 100);
        SOUND_RANGE = b.comment(
                        "How far away you can still hear a screen, in blocks. Full volume up close, then it fades out.",
                        "Can't go past your render distance since the screen stops past that anyway.")
                .defineInRange("soundRange", 96, 16, 512);
        // Any value from 720 to 1440 is accepted. browserRes() snaps it to one of three widths.
        RESOLUTION = b.comment("Screen resolution: 720, 1080 or 1440. Higher is sharper but works your CPU harder.")
                .defineInRange("resolution", 1080, 720, 1440);
        MUTE_WHEN_UNFOCUSED = b.comment("Mute screens while the game window isn't focused (e.g. alt-tabbed).")
                .define("muteWhenUnfocused", false);
        MAX_SCREENS = b.comment("How many screens can play at once near you. Each one is a full browser, so lower = faster.")
                .defineInRange("maxScreens", 3, 1, 8);
        STEREO = b.comment("Sound comes from the screen's side: left ear when it's on your left, right when it's on your right.")
                .define("stereo", true);
        // Must come after every define, because the spec is built from what the builder holds.
        SPEC = b.build();
    }

    private ClientConfig() {}

    /** Browser render width for the chosen resolution. */
    public static int browserRes() {
        // Splits at the midpoints between presets: 720 to 899 gives 1280, 900 to 1259 gives 1920,
        // and 1260 up gives 2560.
        int r = RESOLUTION.get();
        if (r < 900) return 1280;
        if (r < 1260) return 1920;
        return 2560;
    }
}
