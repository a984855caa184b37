// Stand-in for NeoForge's ModConfigSpec: typed values kept in a `key = value` file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModConfigSpec {
    public final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    // Remembers where save() writes, and takes the values a file already there holds.
    public void load(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        Map<String, String> read = new HashMap<>();
        try {
            for (String line : Files.readAllLines(file)) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) read.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ConfigValue<?> v : values) {
            String text = read.get(v.key);
            if (text != null) v.load(text);
        }
    }

    public void save() {
        StringBuilder out = new StringBuilder();
        for (ConfigValue<?> v : values) {
            if (!v.comment.isEmpty()) out.append("# ").append(v.comment.replace("\n", "\n# ")).append('\n');
            Object value = v.get();
            out.append(v.key).append(" = ").append(value instanceof String ? "\"" + value + "\"" : value).append('\n');
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        // The comment belongs to the next value defined.
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, defaultValue));
        }

        public ConfigValue<String> define(String key, String defaultValue) {
            return add(new ConfigValue<>(key, defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = "";
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        public final String key;
        public final T defaultValue;
        String comment = "";
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            value = defaultValue;
        }

        /**
         * Gives the default before any load in this stub, where NeoForge's get() throws
         * IllegalStateException while the config isn't loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public void save() {
            spec.save();
        }

        // The value the text stands for, or null when it isn't one this value accepts.
        // Here the value is text, so any text will do.
        @SuppressWarnings("unchecked")
        public T parse(String text) {
            return (T) text;
        }

        // A file's value that doesn't parse or is out of range falls back to the default.
        private void load(String text) {
            if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) text = text.substring(1, text.length() - 1);
            T parsed = parse(text);
            value = parsed != null ? parsed : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        public final int min;
        public final int max;

        IntValue(String key, int defaultValue, int min, int max) {
            super(key, defaultValue);
            this.min = min;
            this.max = max;
        }

        // Callers such as sliders may overshoot a little, so set() clamps instead of refusing.
        @Override
        public void set(Integer value) {
            super.set(Math.max(min, Math.min(max, value)));
        }

        @Override
        public Integer parse(String text) {
            try {
                int v = Integer.parseInt(text.trim());
                // An out-of-range number read from the file falls back to the default in this
                // stub, where NeoForge's correction clamps it to min or max.
                return v >= min && v <= max ? v : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, boolean defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public Boolean parse(String text) {
            return text.trim().equals("true") ? Boolean.TRUE : text.trim().equals("false") ? Boolean.FALSE : null;
        }
    }
}
