// Stand-in for Minecraft's BlockState.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override
    protected class_2680 create(Map<class_2769<?>, Comparable<?>> values) {
        return new class_2680(owner, values);
    }

    @Override
    public String toString() {
        // Minecraft instead prints Block{id}[name=value,...].
        return class_7923.field_41175.method_10221(owner) + (values.isEmpty() ? "" : values.toString());
    }
}
