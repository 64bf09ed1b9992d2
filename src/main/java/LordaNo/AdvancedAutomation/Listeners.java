/*
 * Turns dispensers and droppers whose item carries a matching lore line into block breakers and
 * block placers, and keeps their per-block data and the shared lists in Main in step. On
 * placement, checkCanPlace checks permission and the per-owner limit. Then addAutomationBlock tags
 * the block through CustomBlockData with the owner's UUID bytes, the owner's name and a type key,
 * and registers it with AutomationBlocksHandler. Vanilla breaks and the plugin's
 * CustomBlockBreakEvent and CustomBlockPlaceEvent all funnel into handleAutomationBlockBreaking,
 * which clears the tags and unregisters the block. Tagged blocks have their normal dispensing
 * cancelled; their work comes from the timer tasks in Main.
 */
package LordaNo.AdvancedAutomation;

import LordaNo.AdvancedAutomation.utils.Config;
import LordaNo.AdvancedAutomation.utils.UUIDUtil;

import com.jeff_media.customblockdata.CustomBlockData;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class Listeners implements Listener {

    /**
     * Passed to every CustomBlockData built here, so block data is read and written under this
     * plugin.
     */
    Main plugin;
    public Listeners(Main plugin) {
        this.plugin = plugin;
    }

    // this is called when an item is about to be dispensed/dropped
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
    public void onDispenserDispense(BlockDispenseEvent event) {
        Block block = event.getBlock();

        // Only dispensers and droppers are looked at; any other dispensing block passes untouched.
        if (block.getType().equals(Material.DISPENSER) || block.getType().equals(Material.DROPPER)) {

            PersistentDataContainer customBlockData = new CustomBlockData(block, plugin);

            // checks for block breaker or placer
            if (customBlockData.has(Main.blockBreakerKey, PersistentDataType.STRING) || customBlockData.has(Main.blockPlacerKey, PersistentDataType.STRING)) {
                // Cancelling keeps a tagged block from ejecting its contents, while untagged
                // dispensers and droppers keep vanilla behaviour.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
    public void onBlockPlace(BlockPlaceEvent event) {

        ItemStack itemInHand = event.getItemInHand();
        Player player = event.getPlayer();
        Block placedBlock = event.getBlockPlaced();

        // block breaker
        if (itemInHand.getType().equals(Material.DISPENSER) && itemInHand.getItemMeta().hasLore() && itemInHand.getItemMeta().getLore().contains("Block Breaker") ) {

            // check if they are allowed to place this block
            if (!checkCanPlace(AutomationBlockType.BLOCK_BREAKER, player)) { event.setCancelled(true); return; }

            // Reached only when the held dispenser item has a lore line exactly equal to "Block
            // Breaker"; List.contains compares whole lines, so extra text on that line does not
            // match.
            addAutomationBlock(placedBlock, AutomationBlockType.BLOCK_BREAKER, player);
        }

        // block placer
        else if (itemInHand.getType().equals(Material.DROPPER) && itemInHand.getItemMeta().hasLore() && itemInHand.getItemMeta().getLore().contains("Block Placer")) {

            if (!checkCanPlace(AutomationBlockType.BLOCK_PLACER, player)) { event.setCancelled(true); return; }

            addAutomationBlock(placedBlock, AutomationBlockType.BLOCK_PLACER, player);
        }
    }

    // checks permissions and placement limits
    private boolean checkCanPlace(AutomationBlockType automationBlockType, Player player) {

        // check for block breaker
        if (automationBlockType.equals(AutomationBlockType.BLOCK_BREAKER)) {

            if (!player.hasPermission("AdvancedAutomation.blockbreaker.place")) {
                player.sendMessage("You do not have permission to place a block breaker.");
                return false;
            }

            // The owner's registered breakers are compared with the config limit using >=. With a
            // limit of 5, a player owning 4 may place a fifth, while a player owning 5 is refused
            // and the caller cancels the place event.
            if (AutomationBlocksHandler.getAutomationBlocks(Main.blockBreakers, AutomationBlockType.BLOCK_BREAKER, player.getUniqueId()).size() >= Config.getMaxBlockBreakers()) {
                player.sendMessage("You have reached your limit of block breakers!");
                return false;
            }

        }

        // check for block placer
        else if (automationBlockType.equals(AutomationBlockType.BLOCK_PLACER)) {

            if (!player.hasPermission("AdvancedAutomation.blockplacer.place")) {
                player.sendMessage("You do not have permission to place a block placer.");
                return false;
            }

            if (AutomationBlocksHandler.getAutomationBlocks(Main.blockPlacers, AutomationBlockType.BLOCK_PLACER, player.getUniqueId()).size() >= Config.getMaxBlockPlacers()) {
                player.sendMessage("You have reached your limit of block placers!");
                return false;
            }

        }
        // Any type other than the two checked falls through here and is allowed.
        return true;
    }

    // adds a block as a placer or breaker
    private void addAutomationBlock(Block block, AutomationBlockType automationBlockType, Player player) {
        // get a copy of the stored data for that block
        PersistentDataContainer customBlockData = new CustomBlockData(block, plugin);

        // set owners data
        customBlockData.set(Main.blockOwnerKey, PersistentDataType.BYTE_ARRAY, UUIDUtil.getBytesFromUUID(player.getUniqueId()));
        // The name is stored beside the UUID bytes; handleAutomationBlockBreaking later decodes
        // those bytes to find the owner.
        customBlockData.set(Main.blockOwnerNameKey, PersistentDataType.STRING, player.getName());

        // block breaker
        if (automationBlockType.equals(AutomationBlockType.BLOCK_BREAKER)) {
            // This value is only tested for presence: has() in onDispenserDispense, and a non-null
            // getOrDefault on break and in Main's startup cleanse.
            customBlockData.set(Main.blockBreakerKey, PersistentDataType.STRING, "true");
            // Adding to Main.blockBreakers is what lets Main's timer task call breakBlock on this
            // block.
            AutomationBlocksHandler.addAutomationBlock(Main.blockBreakers, AutomationBlockType.BLOCK_BREAKER, block, player);
            player.sendMessage("Block Breaker placed");
        }

        // block placer
        else if (automationBlockType.equals(AutomationBlockType.BLOCK_PLACER)) {
            customBlockData.set(Main.blockPlacerKey, PersistentDataType.STRING, "true");
            AutomationBlocksHandler.addAutomationBlock(Main.blockPlacers, AutomationBlockType.BLOCK_PLACER, block, player);
            player.sendMessage("Block Placer placed");
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = false)
    public void onBlockBreak(BlockBreakEvent event) {

        handleAutomationBlockBreaking(event.getBlock());
    }

    @EventHandler
    public void customBlockBreaker(CustomBlockBreakEvent event) {

        // Blocks broken by the plugin's own breakers get the same cleanup as a player break.
        handleAutomationBlockBreaking(event.getBlockBroken());
    }

    @EventHandler
    public void customBlockPlace(CustomBlockPlaceEvent event) {

        // The block a placer put down goes through the same cleanup. It only has an effect if that
        // block is a dispenser or dropper still carrying its type key.
        handleAutomationBlockBreaking(event.getBlockPlaced());
    }

    // removes if block is broken
    private void handleAutomationBlockBreaking(Block block) {

        // A fresh wrapper over the block's stored data is built on each call; nothing is cached
        // between events.
        PersistentDataContainer customBlockData = new CustomBlockData(block, plugin);

        // block breaker
        if (block.getType().equals(Material.DISPENSER)) {

            // A null default means the key is absent, so plain dispensers are ignored. A dispenser
            // is only checked for the breaker key and a dropper only for the placer key.
            if (customBlockData.getOrDefault(Main.blockBreakerKey, PersistentDataType.STRING, null) != null) {
                byte[] playerUUIDArray = customBlockData.getOrDefault(Main.blockOwnerKey, PersistentDataType.BYTE_ARRAY, null);
                UUID playerUUID = UUIDUtil.getUUIDFromBytes(playerUUIDArray);
                // Bukkit.getPlayer returns null when the owner is offline, so the message is
                // skipped in that case.
                Player player = Bukkit.getPlayer(playerUUID);

                if (player != null) player.sendMessage("Block Breaker broken");

                // gets rid of the custom block data
                ((CustomBlockData) customBlockData).clear();

                // The tags are cleared first, so neither the dispense check nor Main's startup
                // cleanse sees this block as a breaker. Removing it from the list then stops the
                // timer task from acting on it.
                AutomationBlocksHandler.removeAutomationBlock(Main.blockBreakers, AutomationBlockType.BLOCK_BREAKER, block);

            }
        }

        // block placer
        else if (block.getType().equals(Material.DROPPER)) {

            if (customBlockData.getOrDefault(Main.blockPlacerKey, PersistentDataType.STRING, null) != null) {
                byte[] playerUUIDArray = customBlockData.getOrDefault(Main.blockOwnerKey, PersistentDataType.BYTE_ARRAY, null);
                UUID playerUUID = UUIDUtil.getUUIDFromBytes(playerUUIDArray);
                Player player = Bukkit.getPlayer(playerUUID);

                if (player != null) player.sendMessage("Block Placer broken");

                // gets rid of the custom block data
                ((CustomBlockData) customBlockData).clear();

                // Mirrors the breaker branch for droppers, taking the placer out of
                // Main.blockPlacers.
                AutomationBlocksHandler.removeAutomationBlock(Main.blockPlacers, AutomationBlockType.BLOCK_PLACER, block);

            }
        }
    }
}
