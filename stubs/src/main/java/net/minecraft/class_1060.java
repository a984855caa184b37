// Stand-in for Minecraft's TextureManager: the textures registered by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    private final class_3300 resources = new class_3300() {
    };

    public void method_4616(class_2960 id, class_1044 texture) {
        texture.method_4625(resources);
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) {
            old.method_4528();
        }
    }

    public void method_4615(class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) {
            texture.method_4528();
        }
    }

    public class_1044 method_4619(class_2960 id) {
        // Unknown ids give null; Minecraft registers a new texture for them.
        return textures.get(id);
    }
}
