// Stand-in for NeoForge's config screen: each value of a mod's configs as a labelled text field, saved on close.
package net.neoforged.neoforge.client.gui;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends class_437 {
    private static final int TOP = 30;
    private static final int ROW = 22;

    private final String modId;
    private final class_437 parent;
    private final Map<ModConfigSpec.ConfigValue<?>, class_342> fields = new LinkedHashMap<>();

    /**
     * Takes a mod id in this stub, where NeoForge's screen is built from the mod's ModContainer.
     */
    public ConfigurationScreen(String modId, class_437 parent) {
        super(class_2561.method_43470(modId + " config"));
        this.modId = modId;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        fields.clear();
        int y = TOP;
        for (ModConfigSpec spec : NeoForgeConfigRegistry.INSTANCE.specs(modId)) {
            for (ModConfigSpec.ConfigValue<?> v : spec.values) {
                // Booleans get a text field here too, where NeoForge's screen shows them as toggle
                // buttons.
                class_342 field = new class_342(field_22793, field_22789 / 2, y, 200, 18, class_2561.method_43470(v.key));
                // The length limit goes first, as setting the text cuts it to the limit.
                field.method_1880(256);
                field.method_1852(String.valueOf(v.get()));
                fields.put(v, method_37063(field));
                y += ROW;
            }
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFF);
        int y = TOP + 5;
        for (ModConfigSpec.ConfigValue<?> v : fields.keySet()) {
            g.method_25303(field_22793, v.key, field_22789 / 2 - 210, y, 0xFFFFFF);
            y += ROW;
        }
    }

    @Override
    public void method_25419() {
        for (Map.Entry<ModConfigSpec.ConfigValue<?>, class_342> e : fields.entrySet()) apply(e.getKey(), e.getValue().method_1882());
        for (ModConfigSpec spec : NeoForgeConfigRegistry.INSTANCE.specs(modId)) spec.save();
        field_22787.method_1507(parent);
    }

    // Text that isn't a valid value leaves the old value in place.
    private static <T> void apply(ModConfigSpec.ConfigValue<T> value, String text) {
        T parsed = value.parse(text);
        if (parsed != null) value.set(parsed);
    }
}
