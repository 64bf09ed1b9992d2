package LordaNo.AdvancedAutomation;

import LordaNo.AdvancedAutomation.utils.Config;
import LordaNo.AdvancedAutomation.utils.UUIDUtil;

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
import java.util.Random;
import java.util.UUID;

import net.coreprotect.CoreProtectAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.block.data.Directional;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Breaks the block in front of a powered dispenser using the first tool in it. A per-block
 * countdown kept in the block's persistent data limits how often it breaks.
 */
public class BlockBreaker extends AutomationBlock {
    public BlockBreaker(double x, double y, double z, String worldName, UUID ownerUUID, String ownerName) {
        super(x, y, z, worldName, ownerUUID, ownerName);
    }

    private Inventory getInventory() {
        Block block = getBlock();
        Dispenser dispenser = (Dispenser) block.getState();
        return dispenser.getInventory();
    }

    private Block getBlockInFront() {
        return getBlock().getRelative(((Directional) getBlock().getBlockData()).getFacing());
    }

    public void breakBlock() {
        // Get the block at the stored location and check if it's a dispenser and it's powered by redstone.
        Block block = getLocation().getBlock();

        // Worlds not listed in the config are ignored entirely.
        if(!Config.getWorlds().contains(block.getLocation().getWorld().getName())) {
            return;
        }

        if (block.getType().equals(Material.DISPENSER) && block.isBlockPowered()) {
            ItemStack tool = getTool();

            // If no tool was found exit
            if (tool == null) {
                return;
            }

            PersistentDataContainer customBlockData = new CustomBlockData(block, Main.getInstance());
            // A missing counter reads as 6. Calls that have power and a tool count 6→5→…→2→1, so
            // the sixth such call is the first to break. The countdown runs even while the space
            // in front is air.
            int cyclesToWait = customBlockData.getOrDefault(Main.cyclesToWaitKey, PersistentDataType.INTEGER, Main.maxStages);

            if (cyclesToWait > 1) {
                customBlockData.set(Main.cyclesToWaitKey, PersistentDataType.INTEGER, cyclesToWait - 1);
                return;
            }

            // This is reached only with the counter at 1, so a block that appears here later is
            // broken on the next call without waiting.
            if(getBlockInFront().getBlockData().getMaterial().isAir()) {
                return;
            }

            Player player = Bukkit.getPlayer(this.getOwnerUUID());
            String playerNameStored = customBlockData.getOrDefault(Main.blockOwnerNameKey, PersistentDataType.STRING, null);

            // Check if player is in WorldGuard region or not (if installed)
            if(!canPlayerBreak()) {
                if(player != null) {
                    player.sendMessage("You cant break blocks here!");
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

            // With no stored owner UUID, no ownership check is made. A stored one must equal this
            // breaker's owner.
            byte[] blockOwnerBytes = customBlockData.getOrDefault(Main.blockOwnerKey, PersistentDataType.BYTE_ARRAY, null);
            if(blockOwnerBytes != null) {
                UUID blockOwnerUUID = UUIDUtil.getUUIDFromBytes(blockOwnerBytes);

                if(!blockOwnerUUID.equals(this.getOwnerUUID())) {
                    if(player != null) {
                        player.sendMessage("That block belongs to someone else");
                    }

                    return;
                }
            }

            // Log the block activity to CoreProtect (if installed)
            CoreProtectAPI CPApi = Main.getInstance().getCoreProtect();

            if(CPApi != null){
                // This is logged before breaking so the removal records the block's original type.
                CPApi.logRemoval("Block Breaker - " + nameToUseOnLog, getBlockInFront().getLocation(), getBlockInFront().getType(), getBlockInFront().getBlockData());
            }

            // Check the tool against the block before it is broken
            boolean isPreferredTool = getBlockInFront().isPreferredTool(tool);

            // The event is fired while the block is still there, so a broken breaker or placer is
            // cleaned up. Player is null when the owner is offline.
            CustomBlockBreakEvent customBlockBreakEvent = new CustomBlockBreakEvent(block, getBlockInFront(), player);

            Bukkit.getServer().getPluginManager().callEvent(customBlockBreakEvent);

            // Break the block using the tool, this breaks the block how a player would break it and the block is returned as an item stack (if it's allowed to drop)
            getBlockInFront().breakNaturally(tool);

            // Set the delay on the Dispenser before it can break again (check setCyclesToWaitDelay)
            setCyclesToWaitDelay(tool, customBlockData);

            // Check if the tool should be damaged
            if (getShouldDamage(tool)) {
                // Check if the tool has the correct tool type, if not damage it more
                if (isPreferredTool) {
                    // Damage comes after the delay is set. A tool whose damage reaches its max
                    // durability gets amount 0 and leaves the slot. A tool that does not suit the
                    // block loses 2 points instead of 1.
                    damageTool(tool);
                } else {
                    damageTool(tool, 2);
                }
            }
        }
    }

    void setCyclesToWaitDelay(ItemStack tool, PersistentDataContainer customBlockData) {
        if (tool.containsEnchantment(Enchantment.DIG_SPEED)) {
            // The cap at 5 keeps the stored delay at 1 or more. Efficiency II gives 4 and
            // Efficiency V gives 1, which means a break on every powered call.
            int digSpeed = Math.min(tool.getEnchantmentLevel(Enchantment.DIG_SPEED), 5);
            customBlockData.set(Main.cyclesToWaitKey, PersistentDataType.INTEGER, Main.maxStages - digSpeed);
        } else {
            customBlockData.set(Main.cyclesToWaitKey, PersistentDataType.INTEGER, Main.maxStages);
        }
    }

    private Boolean canPlayerBreak() {
        boolean canBreak = true;

        // Without WorldGuard every location is allowed.
        if(!Main.worldGuardLoaded) {
            return canBreak;
        }

        World worldeditWorld = BukkitAdapter.adapt(this.getBlock().getWorld());

        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(worldeditWorld);

        Location blockInFrontLocation = BukkitAdapter.adapt(this.getBlockInFront().getLocation());
        BlockVector3 blockVector3 = BlockVector3.at(blockInFrontLocation.getX(), blockInFrontLocation.getY(), this.getBlockInFront().getZ());

        // An empty list, meaning no regions here, leaves breaking allowed. A single region missing
        // from the whitelist is enough to deny it.
        List<String> regionsList = regions.getApplicableRegionsIDs(blockVector3);

        // Loops through every region at the coords and checks if they are whitelisted
        // if one is not whitelisted, breaking is denied
        for(String regionName : regionsList) {
            if(!Config.getWhitelist().contains(regionName)) {
                canBreak = false;
                break;
            }
        }

        // If region isn't whitelisted, allow if the owner is online and can bypass
        if(!canBreak && this.getPlayer() != null) {
            // Bypass is only checked when getPlayer() returns someone. Otherwise a region missing
            // from the whitelist denies the break.
            LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(this.getPlayer());
            canBreak = WorldGuard.getInstance().getPlatform().getSessionManager().hasBypass(localPlayer, worldeditWorld);
        }

        return canBreak;
    }
    /**
     * Returns the first stack in slot order that counts as a tool, skipping other items before it.
     * Returns null when there is none.
     */
    private ItemStack getTool() {
        for (ItemStack itemStack : this.getInventory()) {
            if (itemStack != null) {
                if (EnchantmentTarget.TOOL.includes(itemStack)) {
                    return itemStack;
                }
            }
        }

        // If no tool was found, return null
        return null;
    }

    /**
     * Examines the unbreaking enchantment on a tool to decide if the tool should be damaged this tick
     * @param tool The tool to check for enchantments
     * @return A boolean that is true if the tool should be damaged
     */
    private boolean getShouldDamage(ItemStack tool) {
        // The damage chance is 1 / (level + 1). Unbreaking III gives 0.25, so about one use in
        // four costs durability.
        if (tool.containsEnchantment(Enchantment.DURABILITY)) {
            // Calculate the chance to take damage based on the level of the Unbreaking enchantment
            double chanceToDamage = (100.0 / (tool.getEnchantmentLevel(Enchantment.DURABILITY) + 1)) / 100;

            // Generate a random number between 0 and 1
            Random rand = new Random();
            double chance = rand.nextDouble();

            // If the random number is above the chance to take damage, deny damage. This is used so that tools with unbreaking will last longer.
            if (chance > chanceToDamage) {
                return false;
            }
        }

        // If the tool does not have the unbreaking enchantment, or the random number was within the chance to take damage, the tool can be damaged
        return true;
    }

    /**
     * Damages the tool specified by N points
     * @param tool The tool to be damaged
     * @param amount The amount of durability the tool should lose
     */
    private void damageTool(ItemStack tool, int amount) {
        // Cast the item's meta as a damageable item to gain access to its damage property
        Damageable toolDamageable = (Damageable) tool.getItemMeta();

        // Increase the damage property by the given amount
        toolDamageable.setDamage(toolDamageable.getDamage() + amount);

        // Set the tool's item meta to the one just created, this will reflect the change in durability
        tool.setItemMeta(toolDamageable);

        // Check if the tool has more durability left
        if (toolDamageable.getDamage() >= tool.getType().getMaxDurability()) {
            // Make the tool disappear from the inventory if it broke
            tool.setAmount(0);
        }
    }

    /**
     * Damages the tool specified by one point
     * @param tool The tool to be damaged
     */
    private void damageTool(ItemStack tool) {
        // One point is the cost when the tool suits the block.
        damageTool(tool, 1);
    }
}
