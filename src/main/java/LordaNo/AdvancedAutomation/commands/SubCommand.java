/*
 * Replies to any sender with the fixed text "sub command" and reports the command as handled.
 */
package LordaNo.AdvancedAutomation.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class SubCommand {
    public boolean execute(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("sub command");
        return true;
    }
}
