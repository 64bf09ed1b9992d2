/*
 * Static helpers that keep an in-memory list of automation blocks and its file in step: adding or
 * removing changes the list, then has the file handler rewrite the whole list for that type.
 * Lookups cast every entry to AutomationBlock, so lists passed in must hold only AutomationBlock
 * subclasses.
 */
package LordaNo.AdvancedAutomation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class AutomationBlocksHandler {
    public static <T> void addAutomationBlock(List<T> automationBlocks, AutomationBlockType automationBlockType, Block block, Player player) {
        Location location = block.getLocation();

        // Stores the block's exact coordinates and world name with the placing player's UUID and
        // current name.
        AutomationBlock automationBlockGeneric = new AutomationBlock(location.getX(), location.getY(), location.getZ(), location.getWorld().getName(), player.getUniqueId(), player.getName());
        T automationBlock = automationBlockGeneric.getAutomationBlock(automationBlockType);

        automationBlocks.add(automationBlock);
        // Written after the add, so the saved file already holds the new entry.
        Main.getInstance().getFileHandler().writeAutomationBlocks(automationBlocks, automationBlockType);
    }

    public static <T> void removeAutomationBlock(List<T> automationBlocks, AutomationBlockType automationBlockType, Block block) {
        // If no block sits at that location the lookup gives null. The remove then changes nothing,
        // yet the file is still rewritten.
        automationBlocks.remove(getAutomationBlock(automationBlocks, automationBlockType, block.getLocation()));

        Main.getInstance().getFileHandler().writeAutomationBlocks(automationBlocks, automationBlockType);
    }

    /**
     * Returns a new list of the entries whose owner UUID equals playerUUID, in list order, or an
     * empty list if none match.
     */
    public static <T> List<T> getAutomationBlocks(List<T> automationBlocks, AutomationBlockType automationBlockType, UUID playerUUID) {
        List<T> blocks = new ArrayList<T>();

        for(T automatedBlock : automationBlocks) {
            AutomationBlock automationBlockTemp = (AutomationBlock) automatedBlock;

            if(automationBlockTemp.getOwnerUUID().equals(playerUUID)) {
                blocks.add(automatedBlock);
            }
        }

        return blocks;
    }

    public static <T> Object getAutomationBlock(List<T> automationBlocks, AutomationBlockType automationBlockType, Location location) {
        for(T automatedBlock : automationBlocks) {
            AutomationBlock automationBlockTemp = (AutomationBlock) automatedBlock;
            // Locations must be exactly equal, and only the first match is returned.
            if(automationBlockTemp.getLocation().equals(location)) {
                return automatedBlock;
            }
        }

        return null;
    }
}
