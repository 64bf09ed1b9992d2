/*
 * Reload subcommand: rereads config.yml, pushes it into the shared Config and confirms to the
 * sender; arguments are ignored and it always reports success.
 */
package LordaNo.AdvancedAutomation.commands;

import LordaNo.AdvancedAutomation.Main;
import LordaNo.AdvancedAutomation.utils.Config;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Reads config.yml again and hands it to Config.
 */
public class ReloadCommand {

    private Main plugin;

    public ReloadCommand(Main plugin) {
        this.plugin = plugin;
    }

    public boolean execute(CommandSender sender, Command command, String label, String[] args) {
        plugin.reloadConfig();
        // Runs after reloadConfig so that Config receives the freshly read file.
        Config.updateConfig(plugin.getConfig());

        sender.sendMessage("AdvancedAutomation config reloaded");
        return true;
    }
}
