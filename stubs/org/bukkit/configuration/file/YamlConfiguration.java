// Stand-in for Bukkit's YamlConfiguration, handing on to SnakeYAML: dotted paths are nested
// sections, and keys read back from a file are strings, as written.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Object loaded = new Yaml().load(reader);
                // A top level other than a map, such as a list, loads empty silently here, where
                // Bukkit logs it as invalid.
                if (loaded instanceof Map) {
                    config.root = withStringKeys((Map<?, ?>) loaded);
                }
            } catch (IOException ex) {
                // A read failure throws here, where Bukkit's loadConfiguration logs it and returns
                // the configuration empty.
                throw new IllegalStateException("Cannot load " + file, ex);
            }
        }
        return config;
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> section = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object value = e.getValue();
            section.put(String.valueOf(e.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
        }
        return section;
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // A null value is stored here, where Bukkit's set removes the key instead.
        section.put(keys[keys.length - 1], value);
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(root, writer);
        }
    }
}
