/*
 * Handles the AdvancedAutomation command for players: it turns away non-player senders, shows help
 * for no argument or "help", then switches on the first argument to list, reload or give. Each
 * branch checks its own permission node, and operators always pass. It then builds a fresh handler
 * with the shared plugin and hands it the unchanged arguments, so the handler still sees the
 * subcommand at args[0].
 */
package LordaNo.AdvancedAutomation.commands;

import LordaNo.AdvancedAutomation.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdvancedAutomationCommand implements CommandExecutor {

    private Main plugin;

    public AdvancedAutomationCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {



        // The subcommand handlers cast the sender to Player, so console senders are stopped here
        // before any of them runs.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can run this command!");
            return false;
        }

        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            help(sender);
            return false;
        }

        // Matching is case-sensitive here, unlike the help check above, so "List" falls through to
        // the default help.
        switch (args[0]) {
            case "list" -> {
                if (!(sender.hasPermission("AdvancedAutomation.list") || sender.isOp())) {
                    sender.sendMessage("You do not have permission to run this command!");
                    return false;
                }

                return new ListCommand(plugin).execute(sender, command, label, args);
            }
            case "reload" -> {
                if (!(sender.hasPermission("AdvancedAutomation.reload") || sender.isOp())) {
                    sender.sendMessage("You do not have permission to run this command!");
                    return false;
                }
                return new ReloadCommand(plugin).execute(sender, command, label, args);

            }
            case "give" -> {
                if (!(sender.hasPermission("AdvancedAutomation.give") || sender.isOp())) {
                    sender.sendMessage("You do not have permission to run this command!");
                    return false;
                }

                return new GiveCommand(plugin).execute(sender, command, label, args);

            }
            default -> {
                help(sender);
                return false;
            }
        }

    }

    private void help(CommandSender sender) {
        sender.sendMessage("AdvancedAutomation available commands:\n/AdvancedAutomation list - shows your advancedAutomation blocks");
    }
}
