// Stand-in for Minecraft's GameOptions: view distance and sound volumes.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_315 {
    public int viewDistance = 12;
    public final Map<class_3419, Float> volumes = new EnumMap<>(class_3419.class);

    public int method_38521() {
        return viewDistance;
    }

    public float method_1630(class_3419 category) {
        return volumes.getOrDefault(category, 1.0f);
    }
}
