// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream stream) {
        this.yml = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String name, String version) {
        this.yml = Map.of("name", name, "version", version);
    }

    public String getName() { return (String) yml.get("name"); }

    public String getVersion() { return String.valueOf(yml.get("version")); }

    public String getMain() { return (String) yml.get("main"); }

    /** Each command's name with its settings, such as its usage line. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
    }
}
