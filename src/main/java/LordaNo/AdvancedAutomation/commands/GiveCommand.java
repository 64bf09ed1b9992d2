/*
 * Gives a player a marked automation block: args[1] picks a dispenser with lore "Block Breaker" or
 * a dropper with lore "Block Placer", and an optional args[2] names the receiver, who is the
 * sender by default.
 */
package LordaNo.AdvancedAutomation.commands;

import LordaNo.AdvancedAutomation.Main;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GiveCommand {

    private Main plugin;

    public GiveCommand(Main instance) {plugin = instance;}

    public boolean execute(CommandSender sender, Command command, String label, String[] args) {

        // The dispatcher lets only players reach this handler, so this cast holds when it is
        // called from there.
        Player player = (Player) sender;

        // args[0] is the subcommand itself, so a block name needs at least two entries, e.g. "give
        // BlockBreaker".
        if (args.length <= 1) {
            player.sendMessage("please specify which block you want. BlockBreaker or BlockPlacer");
            return false;
        }

        ItemStack item;
        List<String> lore;

        //get block
        if (args[1].equals("BlockBreaker")) {
            item = new ItemStack(Material.DISPENSER);
                lore = Arrays.asList("Block Breaker");
        } else if (args[1].equals("BlockPlacer")) {
            item = new ItemStack(Material.DROPPER);
            lore = Arrays.asList("Block Placer");
        } else {
            player.sendMessage("Unknown block. BlockBreaker or BlockPlacer");
            return false;
        }

        //get player
        Player playerToGive = player;

        // An unknown or offline name makes getPlayer return null, and the item then goes to the
        // sender instead.
        if (args.length >= 3) {
            Player namedPlayer = Bukkit.getPlayer(args[2]);
            if (namedPlayer != null)
                playerToGive = namedPlayer;
        }

        //set lore
        ItemMeta itemMeta = item.getItemMeta();

        // The lore shows on the item only once the changed meta is written back with setItemMeta
        // below.
        itemMeta.setLore(lore);

        item.setItemMeta(itemMeta);

        //give block
        playerToGive.getInventory().addItem(item);

        player.sendMessage(playerToGive.getName() + " has been given the automationBlock");

        playerToGive.sendMessage("you have been been given a automationBlock");

        return false;
    }

}
