// Stand-in for NeoForge's ModConfig: only the side a config belongs to.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
