// Stand-in for Minecraft's NbtCompound: named tags, with the game's defaults for missing keys.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.value() : 0;
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2514((byte) (value ? 1 : 0), (byte) 1));
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2514(value, (byte) 3));
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public void method_10544(String key, long value) {
        entries.put(key, new class_2514(value, (byte) 4));
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public void method_10549(String key, double value) {
        entries.put(key, new class_2514(value, (byte) 6));
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.value() : "";
    }

    public long[] method_10565(String key) {
        return entries.get(key) instanceof class_2501 a ? a.value() : new long[0];
    }

    /** The list under key when it holds tags of the given type (or none), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.heldType() == type)) {
            return list;
        }
        return new class_2499();
    }

    // A UUID is kept as two longs, most significant first.
    public void method_25927(String key, UUID id) {
        // Stored as a long array of two here, while the game writes a UUID as an int array of
        // four, so such tags differ from the game's.
        entries.put(key, new class_2501(new long[]{id.getMostSignificantBits(), id.getLeastSignificantBits()}));
    }

    public boolean method_25928(String key) {
        return method_10565(key).length == 2;
    }

    public UUID method_25926(String key) {
        long[] v = method_10565(key);
        return new UUID(v[0], v[1]);
    }

    @Override
    public String toString() {
        // Prints the map's own form, not the game's SNBT text.
        return entries.toString();
    }
}
