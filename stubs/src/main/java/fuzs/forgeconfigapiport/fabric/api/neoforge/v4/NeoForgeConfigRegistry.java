// Stand-in for the config port's registry: gives each spec its file under config/ and keeps a mod's specs.
package fuzs.forgeconfigapiport.fabric.api.neoforge.v4;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NeoForgeConfigRegistry {
    public static final NeoForgeConfigRegistry INSTANCE = new NeoForgeConfigRegistry();

    private final Map<String, List<ModConfigSpec>> specs = new HashMap<>();

    public void register(String modId, ModConfig.Type type, ModConfigSpec spec) {
        spec.load(Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
        specs.computeIfAbsent(modId, id -> new ArrayList<>()).add(spec);
    }

    // In registration order, which is the order the config screen lists them.
    public List<ModConfigSpec> specs(String modId) {
        return specs.getOrDefault(modId, List.of());
    }
}
