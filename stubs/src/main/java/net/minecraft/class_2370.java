// Stand-in for Minecraft's SimpleRegistry: a map both ways.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2370<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    @Override
    public <V extends T> V add(class_2960 id, V entry) {
        if (byId.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Already registered: " + id);
        }
        // A value already registered under another id is not rejected here, unlike the game; its
        // id is just replaced.
        ids.put(entry, id);
        return entry;
    }

    @Override
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }
}
