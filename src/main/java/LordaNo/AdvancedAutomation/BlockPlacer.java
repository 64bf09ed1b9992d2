package LordaNo.AdvancedAutomation;

import LordaNo.AdvancedAutomation.utils.Config;

import com.jeff_media.customblockdata.CustomBlockData;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.List;
import java.util.UUID;

import net.coreprotect.CoreProtectAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Dropper;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Places one item from a powered dropper into the empty space in front. Unlike the breaker there
 * is no countdown, so it acts on every call while powered.
 */
public class BlockPlacer extends AutomationBlock{
    public BlockPlacer(double x, double y, double z, String worldName, UUID ownerUUID, String ownerName) {
        super(x, y, z, worldName, ownerUUID, ownerName);
    }

    private Inventory getInventory() {
        Block block = getBlock();
        Dropper dropper = (Dropper) block.getState();
        return dropper.getInventory();
    }

    /**
     * Returns the first occupied slot whatever it holds. The caller stops if that item is not a
     * block, even when later slots hold blocks.
     */
    private ItemStack getBlockToPlace() {
        for (ItemStack itemStack : this.getInventory()) {
            if (itemStack != null) {
                return itemStack;
            }
        }

        // If no item was found, return null
        return null;
    }

    private Block getBlockInFront() {
        return getBlock().getRelative(((Directional) getBlock().getBlockData()).getFacing());
    }

    public void placeBlock() {
        // Get the block at the stored location and check if it's a dropper and it's powered by redstone.
        Block block = getLocation().getBlock();

        if(!Config.getWorlds().contains(block.getLocation().getWorld().getName())) {
            return;
        }

        if (block.getType().equals(Material.DROPPER) && block.isBlockPowered()) {
            ItemStack blockToPlace = getBlockToPlace();

            // If no placeable block was found exit
            if (blockToPlace == null || !blockToPlace.getType().isBlock()) {
                return;
            }

            // Only place into an empty spot in front of the dropper
            if(!getBlockInFront().getBlockData().getMaterial().isAir()) {
                // This is checked before the permission test, so an occupied spot never triggers
                // the warning message.
                return;
            }

            Player player = Bukkit.getPlayer(this.getOwnerUUID());

            PersistentDataContainer customBlockData = new CustomBlockData(block, Main.getInstance());
            String playerNameStored = customBlockData.getOrDefault(Main.blockOwnerNameKey, PersistentDataType.STRING, null);

            if(!canPlayerPlace()) {
                if(player != null) {
                    player.sendMessage("You cant place blocks here!");
                }

                return;
            }

            // Blocks without a stored owner name are skipped
            if(playerNameStored == null) {
                return;
            }

            String nameToUseOnLog = "Unknown";

            // This is if the player is offline and block still works, set it to stored
            if(player == null && playerNameStored != null) {
                nameToUseOnLog = playerNameStored;
            }

            // Check if the player changed their name, if so update name in logs and in block
            if(playerNameStored != null && player != null && !playerNameStored.equals(player.getName())) {
                customBlockData.set(Main.blockOwnerNameKey, PersistentDataType.STRING, player.getName());
                nameToUseOnLog = player.getName();
            }

            // If the player is online, always use their current name for logging
            if(playerNameStored != null && player != null) {
                nameToUseOnLog = player.getName();
            }

            this.setOwnerName(nameToUseOnLog);

            // Places the item's material with its default block data.
            getBlockInFront().setType(blockToPlace.getType());

            // Log the block activity to CoreProtect (if installed)
            CoreProtectAPI CPApi = Main.getInstance().getCoreProtect();

            if(CPApi != null){
                // This is logged after setType, so it records the placed block and its data.
                CPApi.logPlacement("Block Placer - " + nameToUseOnLog, getBlockInFront().getLocation(), getBlockInFront().getType(), getBlockInFront().getBlockData());
            }

            // Takes one item from the stack. At the last item the amount reaches 0 and the stack
            // is gone.
            blockToPlace.setAmount(blockToPlace.getAmount() - 1);

            CustomBlockPlaceEvent customBlockPlaceEvent = new CustomBlockPlaceEvent(block, getBlockInFront(), player);

            Bukkit.getServer().getPluginManager().callEvent(customBlockPlaceEvent);
        }
    }

    private Boolean canPlayerPlace() {
        boolean canPlace = true;

        if(!Main.worldGuardLoaded) {
            return canPlace;
        }

        World worldeditWorld = BukkitAdapter.adapt(this.getBlock().getWorld());

        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(worldeditWorld);

        Location blockInFrontLocation = BukkitAdapter.adapt(this.getBlockInFront().getLocation());
        BlockVector3 blockVector3 = BlockVector3.at(blockInFrontLocation.getX(), blockInFrontLocation.getY(), this.getBlockInFront().getZ());

        // A location outside every region leaves placing allowed. One region missing from the
        // whitelist is enough to deny it unless the online owner has bypass.
        List<String> regionsList = regions.getApplicableRegionsIDs(blockVector3);

        // Loops through every region at the coords and checks if they are whitelisted
        // if one is not whitelisted, placing is denied
        for(String regionName : regionsList) {
            if(!Config.getWhitelist().contains(regionName)) {
                canPlace = false;
                break;
            }
        }

        // If region isn't whitelisted, allow if the owner is online and can bypass
        if(!canPlace && this.getPlayer() != null) {
            LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(this.getPlayer());
            canPlace = WorldGuard.getInstance().getPlatform().getSessionManager().hasBypass(localPlayer, worldeditWorld);
        }

        return canPlace;
    }
}
