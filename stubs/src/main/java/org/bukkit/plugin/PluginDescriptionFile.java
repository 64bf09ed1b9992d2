// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        // A missing name or main passes here, while Bukkit rejects it.
        yaml = new Yaml().load(in);
    }

    public PluginDescriptionFile(String name, String version, String main) {
        yaml = Map.of("name", name, "version", version, "main", main);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    /**
     * Bukkit merges author and authors, but here authors hides author.
     */
    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return yaml.containsKey("authors") ? (List<String>) yaml.get("authors") : yaml.containsKey("author") ? List.of((String) yaml.get("author")) : List.of();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
