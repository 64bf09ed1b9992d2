/*
 * Suggests completions for the AdvancedAutomation command by argument position: subcommands first,
 * then block types after give, then online player names. Console senders get an empty list at each
 * stage.
 */
package LordaNo.AdvancedAutomation.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompletion implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        List<String> list = new ArrayList<>();

        if (command.getName().equalsIgnoreCase("AdvancedAutomation")) {

            //autoComplete AdvancedAutomation sub command
            if (args.length == 1) {

                if (!(sender instanceof Player)) return list;

                list.add("list");
                // Only the subcommands the sender may run are offered, and operators see all of
                // them; list is offered to every player.
                if (sender.hasPermission("AdvancedAutomation.reload") || sender.isOp()) list.add("reload");
                if (sender.hasPermission("AdvancedAutomation.give") || sender.isOp()) list.add("give");
            }

            //autoComplete block type after give command
            if (args.length > 0 &&
                    args[0].equals("give") &&
                    args.length == 2
            ) {

                if (!(sender instanceof Player)) return list;

                list.add("BlockBreaker");
                list.add("BlockPlacer");

            }

            //autoComplete player names after give command
            if (args.length == 3 && args[0].equals("give") && !args[1].isBlank()) {
                if (!(sender instanceof Player)) return list;
                // Every online player is suggested once args[1] holds a non-blank value; the typed
                // prefix in args[2] is not used to narrow the names.
                Bukkit.getOnlinePlayers().forEach(player -> {
                    list.add(player.getName());
                });
            }

        }

        return list;
    }

}
