// Stand-in for Minecraft's StateManager: a block's properties and its first state.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    private final S defaultState;

    private class_2689(S defaultState) {
        this.defaultState = defaultState;
    }

    public S method_11664() {
        return defaultState;
    }

    public static class class_2690<O, S> {
        final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        /**
         * Builds only the all-defaults state; the game builds every combination of property
         * values.
         */
        class_2689<O, S> build(java.util.function.Function<Map<class_2769<?>, Comparable<?>>, S> factory) {
            Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
            properties.forEach(p -> values.put(p, p.defaultValue()));
            return new class_2689<>(factory.apply(values));
        }
    }
}
