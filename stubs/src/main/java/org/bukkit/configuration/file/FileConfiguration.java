// Stand-in for Bukkit's YAML FileConfiguration: read with SnakeYAML, defaults from the plugin's own config.yml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(File file, URL defaults) throws IOException {
        super(read(file.exists() ? new FileInputStream(file) : null), read(defaults == null ? null : defaults.openStream()));
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        if (in == null) return new LinkedHashMap<>();
        try (in) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults()) defaults.forEach(values::putIfAbsent);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Parent folders are not made here, as Bukkit's save does, so callers create them first.
        try (Writer writer = new FileWriter(file)) {
            new Yaml(dumper).dump(values, writer);
        }
    }
}
