// Stand-in for CoreProtect's API: each logged action is one line of the server log.
package net.coreprotect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CoreProtectAPI {
    public boolean isEnabled() {
        return true;
    }

    public int APIVersion() {
        return 9;
    }

    public boolean logPlacement(String user, Location location, Material type, BlockData blockData) {
        return log(user, "placed", location, type, blockData);
    }

    public boolean logRemoval(String user, Location location, Material type, BlockData blockData) {
        return log(user, "removed", location, type, blockData);
    }

    /**
     * Prints one log line and always returns true, whereas CoreProtect queues the action for its
     * database.
     */
    private boolean log(String user, String action, Location location, Material type, BlockData blockData) {
        Bukkit.getLogger().info("[CoreProtect] " + user + " " + action + " " + type + " (data " + blockData.getMaterial() + ") at "
                + (int) location.getX() + " " + (int) location.getY() + " " + (int) location.getZ());
        return true;
    }
}
