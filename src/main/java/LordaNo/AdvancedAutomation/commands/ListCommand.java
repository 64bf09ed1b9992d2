/*
 * Lists the sender's block breakers and block placers as numbered chat messages. Both lists come
 * from AutomationBlocksHandler, which filters the global Main collections by block type and the
 * player's UUID. For each entry, the stored location is resolved to the live block, and the code
 * reads its redstone power and its container contents. Breakers report each tool's remaining
 * durability, and placers report each stack's type and amount.
 */
package LordaNo.AdvancedAutomation.commands;

import LordaNo.AdvancedAutomation.AutomationBlockType;
import LordaNo.AdvancedAutomation.AutomationBlocksHandler;
import LordaNo.AdvancedAutomation.BlockBreaker;
import LordaNo.AdvancedAutomation.BlockPlacer;
import LordaNo.AdvancedAutomation.Main;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Dropper;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class ListCommand {

    private Main plugin;

    public ListCommand(Main plugin) {
        this.plugin = plugin;
    }

    public boolean execute(CommandSender sender, Command command, String label, String[] args) {

        Player player = (Player) sender;

        List<BlockBreaker> blockBreakers = AutomationBlocksHandler.getAutomationBlocks(Main.blockBreakers, AutomationBlockType.BLOCK_BREAKER, player.getUniqueId());

        //block breakers
        sender.sendMessage("Block Breakers:");
        //show messages for every block breaker
        for (BlockBreaker blockBreaker : blockBreakers) {
            Location location = blockBreaker.getLocation();

            //location
            String locationString = "location: "
                    + location.getWorld().getName() + " "
                    + (int)location.getX() + ", "
                    + (int)location.getY() + ", "
                    + (int)location.getZ();

            //powered
            Block block = location.getBlock();
            String powered = block.isBlockPowered() ? "yes" : "no";

            //tools left
            Dispenser dispenser = (Dispenser) block.getState();
            String tools = "\n";
            Damageable toolDamageable;

            // Iterating an inventory yields null for empty slots, and those are skipped.
            for (ItemStack itemStack : dispenser.getInventory()) {
                if (itemStack == null) continue;
                toolDamageable = (Damageable) itemStack.getItemMeta();
                // Remaining uses are max durability minus damage, e.g. a tool with max 250 and
                // damage 40 shows as 210/250.
                tools = tools + itemStack.getType() + " " + (itemStack.getType().getMaxDurability() - toolDamageable.getDamage())
                     + "/" + itemStack.getType().getMaxDurability() + "\n";
            }

            // indexOf counts from zero, so the first breaker is numbered 1; equal entries would
            // all get the number of the first match.
            sender.sendMessage(blockBreakers.indexOf(blockBreaker)+1 + ":  -----------\n" + locationString + "\npowered: " + powered + "\ntools: " + tools + "\n");


        }

        //Block Placers
        sender.sendMessage("Block Placers");

        List<BlockPlacer> blockPlacers = AutomationBlocksHandler.getAutomationBlocks(Main.blockPlacers, AutomationBlockType.BLOCK_PLACER, player.getUniqueId());
        //show messages for every block place
        for (BlockPlacer blockPlacer : blockPlacers) {
            Location location = blockPlacer.getLocation();
            //location
            String locationString = "location: "
                    + location.getWorld().getName() + " "
                    + (int)location.getX() + ", "
                    + (int)location.getY() + ", "
                    + (int)location.getZ();

            //powered
            Block block = location.getBlock();
            String powered = block.isBlockPowered() ? "yes" : "no";

            //items left
            Dropper dropper = (Dropper) block.getState();
            String items = "\n";
            for (ItemStack itemStack : dropper.getInventory()) {
                if (itemStack == null) continue;
                // Placers show the stack size instead of durability, e.g. "COBBLESTONE 64".
                items = items + itemStack.getType() + " " + itemStack.getAmount() + "\n";
            }

            sender.sendMessage(blockPlacers.indexOf(blockPlacer)+1 + ":  -----------\n" + locationString + "\npowered: " + powered + "\nitems: " + items + "\n" );

        }


        return true;
    }

}
