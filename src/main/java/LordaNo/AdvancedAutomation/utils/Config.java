/*
 * Gives static, typed access to the plugin settings from one FileConfiguration field, which
 * updateConfig swaps, so each getter reads the configuration that was set last.
 */
package LordaNo.AdvancedAutomation.utils;

import LordaNo.AdvancedAutomation.Main;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    /**
     * This is taken from Main.INSTANCE when the class first loads, so that instance must already
     * be set before any Config member is used.
     */
    static FileConfiguration config = Main.INSTANCE.getConfig();

    public static void updateConfig(FileConfiguration newConfig) {
        config = newConfig;
    }

    public static boolean getEnabled() {
        return config.getBoolean("enabled");
    }

    public static List<String> getWorlds() {return (List<String>) config.getList("worlds");}

    public static List<String> getWhitelist() {return (List<String>) config.getList("whitelist");}
    public static int getMaxBlockBreakers() {return config.getInt("maxBlockBreakers");}
    public static int getMaxBlockPlacers() {return config.getInt("maxBlockPlacers");}


    //sub values
    static ConfigurationSection messages = config.getConfigurationSection("messages");
}
