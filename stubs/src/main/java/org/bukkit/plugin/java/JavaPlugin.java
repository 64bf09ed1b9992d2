// Stand-in for Bukkit's JavaPlugin: its data folder, config.yml with the jar's defaults, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader loader;
    private FileConfiguration config;
    private Logger logger;

    /** Called by the stand-in server before onLoad; the loader is null for a plugin built into the host. */
    public final void init(PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Gives a command of any plugin, while Bukkit's returns null unless this plugin owns it, and
     * also tries name:alias.
     */
    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public Logger getLogger() {
        if (logger == null) {
            logger = new Logger(getName(), null) {
                @Override
                public void log(LogRecord record) {
                    record.setMessage("[" + getName() + "] " + record.getMessage());
                    super.log(record);
                }
            };
            logger.setParent(Bukkit.getLogger());
        }
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try {
            config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResource("config.yml"));
        } catch (IOException e) {
            // A read error throws here, while Bukkit's reloadConfig logs it and carries on with an
            // empty config.
            throw new IllegalStateException("cannot read config.yml", e);
        }
    }

    public void saveConfig() {
        try {
            dataFolder.mkdirs();
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    /** Throws IllegalArgumentException for a class that no plugin's own loader loaded, as Bukkit does. */
    public static JavaPlugin getProvidingPlugin(Class<?> type) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin instanceof JavaPlugin java && java.loader != null && java.loader == type.getClassLoader()) return java;
        }
        throw new IllegalArgumentException(type + " is not provided by a plugin");
    }
}
