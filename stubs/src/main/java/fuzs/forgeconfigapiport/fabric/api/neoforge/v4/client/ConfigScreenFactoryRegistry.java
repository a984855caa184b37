// Stand-in for the config port's screen registry: the config screen factory of each mod.
package fuzs.forgeconfigapiport.fabric.api.neoforge.v4.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.class_437;

public final class ConfigScreenFactoryRegistry {
    public static final ConfigScreenFactoryRegistry INSTANCE = new ConfigScreenFactoryRegistry();

    private final Map<String, BiFunction<String, class_437, class_437>> factories = new HashMap<>();

    public void register(String modId, BiFunction<String, class_437, class_437> factory) {
        factories.put(modId, factory);
    }

    public BiFunction<String, class_437, class_437> get(String modId) {
        return factories.get(modId);
    }
}
