package LordaNo.AdvancedAutomation;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The position and owner of a block breaker or placer. Only plain fields, so Gson can save it and
 * read it back.
 */
public class AutomationBlock {
    private double x;
    private double y;
    private double z;
    private String worldName;
    private UUID ownerUUID;
    private String ownerName;

    public AutomationBlock(double x, double y, double z, String worldName, UUID ownerUUID, String ownerName) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.worldName = worldName;
        this.ownerUUID = ownerUUID;
        this.ownerName = ownerName;
    }

    // gives a BlockBreaker or BlockPlacer with the same fields
    public <T> T getAutomationBlock(AutomationBlockType automationBlockType) {
        return (T) switch (automationBlockType) {
            case BLOCK_BREAKER -> new BlockBreaker(x, y, z, worldName, ownerUUID, ownerName);
            case BLOCK_PLACER -> new BlockPlacer(x, y, z, worldName, ownerUUID, ownerName);
        };
    }

    public Location getLocation() {
        return new Location(Bukkit.getWorld(worldName), x, y, z);
    }

    public Block getBlock() {
        return getLocation().getBlock();
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    // the owner, or null when offline
    public Player getPlayer() {
        return Bukkit.getPlayer(ownerUUID);
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
