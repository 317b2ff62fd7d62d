/* Stand-in for the Bukkit API: a YAML file's values by dotted path, read and written with SnakeYAML.
   ConfigurationSerializable objects are saved under their alias and loaded back as objects. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {

    private Map<?, ?> root = new LinkedHashMap<>();

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            load(reader);
        }
    }

    /** An empty document is an empty configuration. */
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        try {
            Object loaded = ConfigurationSerialization.fromYaml(new Yaml().load(reader));
            root = loaded == null ? new LinkedHashMap<>() : (Map<?, ?>) loaded;
        } catch (YAMLException | IllegalArgumentException | ClassCastException e) {
            throw new InvalidConfigurationException("Cannot load the configuration", e);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(ConfigurationSerialization.toYaml(root)));
    }

    public Object get(String path) {
        return get(path, null);
    }

    /** Each part of the path names a key of a map; a key written as a number matches its digits. */
    public Object get(String path, Object def) {
        Object value = root;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return def;
            }
            Object child = null;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (String.valueOf(entry.getKey()).equals(part)) {
                    child = entry.getValue();
                }
            }
            value = child;
        }
        return value == null ? def : value;
    }

    /** Makes the maps on the way; a null value removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<Object, Object> map = (Map<Object, Object>) root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = map.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<>();
                map.put(parts[i], child);
            }
            map = (Map<Object, Object>) child;
        }
        if (value == null) {
            map.remove(parts[parts.length - 1]);
        } else {
            map.put(parts[parts.length - 1], value);
        }
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }
}
