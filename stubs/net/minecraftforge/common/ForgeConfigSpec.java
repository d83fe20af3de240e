// Stand-in for the host (Forge), see README: a config spec backed by a night-config TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;
    private FileTime loadedTime;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void save() {
        config.save();
    }

    /** Opens the file, adds every missing entry with its default and comment, and writes it back. */
    public void load(Path file) {
        if (config == null) {
            config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        }
        config.load();
        values.forEach(ConfigValue::addDefault);
        config.save();
        loadedTime = modifiedTime();
    }

    /** Reloads the file when it changed since it was last loaded, as Forge's file watcher does. */
    public boolean reloadIfChanged() {
        if (config == null || modifiedTime().equals(loadedTime)) {
            return false;
        }
        load(config.getNioPath());
        return true;
    }

    private FileTime modifiedTime() {
        try {
            return Files.getLastModifiedTime(config.getNioPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, defaultValue);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(defaultValue.getDeclaringClass()), path, defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // min and max are ignored here, so an out-of-range number in the file comes back from
            // get as is, unlike Forge, which resets it to the default on load.
            return add(new IntValue(), path, defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            // The element validator is ignored here, so bad entries stay in the list, whereas
            // Forge resets a list that fails it to the default.
            return add(new ConfigValue<>(), path, defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private <T, C extends ConfigValue<T>> C add(C value, String path, T defaultValue) {
            value.path = new ArrayList<>(section);
            value.path.add(path);
            value.defaultValue = defaultValue;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        T defaultValue;
        String comment;
        ForgeConfigSpec spec;

        /** Adds the entry with its default when the file lacks it, and its comment. */
        void addDefault() {
            if (!spec.config.contains(path)) {
                spec.config.set(path, stored(defaultValue));
            }
            if (comment != null) {
                spec.config.setComment(path, comment);
            }
        }

        @SuppressWarnings("unchecked")
        T read(Object raw) {
            return (T) raw;
        }

        Object stored(T value) {
            return value;
        }

        public T get() {
            return read(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, stored(value));
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
    }

    public static final class IntValue extends ConfigValue<Integer> {
        @Override
        Integer read(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    /** Kept in the file by the constant's name. */
    public static final class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(Class<T> type) {
            this.type = type;
        }

        @Override
        T read(Object raw) {
            // An unknown name throws here when read, whereas Forge resets an invalid enum entry to
            // its default when the file loads.
            return Enum.valueOf(type, raw.toString());
        }

        @Override
        Object stored(T value) {
            return value.name();
        }
    }
}
