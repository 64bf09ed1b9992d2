package LordaNo.AdvancedAutomation;

import LordaNo.AdvancedAutomation.commands.AdvancedAutomationCommand;
import LordaNo.AdvancedAutomation.commands.TabCompletion;
import LordaNo.AdvancedAutomation.utils.Config;
import LordaNo.AdvancedAutomation.utils.FileHandler;

import com.jeff_media.customblockdata.CustomBlockData;

import java.util.ArrayList;
import java.util.List;

import net.coreprotect.CoreProtect;
import net.coreprotect.CoreProtectAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the shared keys and live lists, loads them from disk on enable and runs the timed breaker
 * and placer work.
 */
public class Main extends JavaPlugin {

    public static Main INSTANCE;
    public static NamespacedKey cyclesToWaitKey;
    public static NamespacedKey blockOwnerKey;
    public static NamespacedKey blockOwnerNameKey;
    public static NamespacedKey blockBreakerKey;
    public static NamespacedKey blockPlacerKey;
    /**
     * These fields are replaced in onEnable; the timers read the field on each run, so they see
     * the loaded lists.
     */
    public static List<BlockBreaker> blockBreakers = new ArrayList<>();
    public static List<BlockPlacer> blockPlacers = new ArrayList<>();
    /**
     * Set only when both WorldGuard and WorldEdit are present.
     */
    public static boolean worldGuardLoaded = false;
    public static final int maxStages = 6;

    private FileHandler fileHandler;

    public static Main getInstance() {
        return INSTANCE;
    }

    public FileHandler getFileHandler() { return fileHandler; }

    /**
     * Returns CoreProtectAPI instance
     *
     * @return Returns null if CoreProtect isn't installed or CoreProtectAPI didn't load properly
     */
    public CoreProtectAPI getCoreProtect() {
        // Check that CoreProtect is loaded
        Plugin plugin = getServer().getPluginManager().getPlugin("CoreProtect");
        // The instanceof test also covers null; a plugin named CoreProtect of another class also
        // gives null.
        if (plugin == null || !(plugin instanceof CoreProtect)) {
            return null;
        }

        // Check that the API is enabled
        CoreProtectAPI CoreProtect = ((CoreProtect) plugin).getAPI();
        if (!CoreProtect.isEnabled()) {
            return null;
        }

        // Check that a compatible version of the API is loaded
        if (CoreProtect.APIVersion() < 9) {
            return null;
        }

        return CoreProtect;
    }

    // registers commands from command directory
    private void registerCommands() {
        // registers tab completion
        getCommand("AdvancedAutomation").setTabCompleter(new TabCompletion());
        // registers command
        getCommand("AdvancedAutomation").setExecutor(new AdvancedAutomationCommand(this));
    }

    // initializes NamespacedKeys
    @Override
    public void onLoad() {
        // Keys are built in onLoad, before onEnable registers the listener, so they exist when
        // events arrive.
        INSTANCE = this;

        // These names are stored in block data; renaming one leaves tags already in the world
        // unreadable.
        blockOwnerKey = new NamespacedKey(INSTANCE, "blockOwner");
        blockOwnerNameKey = new NamespacedKey(INSTANCE, "blockOwnerNameKey");
        cyclesToWaitKey = new NamespacedKey(INSTANCE, "cyclesToWait");
        blockBreakerKey = new NamespacedKey(INSTANCE, "blockBreakerKey");
        blockPlacerKey = new NamespacedKey(INSTANCE, "blockPlacerKey");

    }

    @Override
    public void onEnable() {

        Plugin worldGuard = getServer().getPluginManager().getPlugin("WorldGuard");
        Plugin worldEdit = getServer().getPluginManager().getPlugin("WorldEdit");

        if (worldGuard != null && worldEdit != null)
            worldGuardLoaded = true;

        // registers listener
        getServer().getPluginManager().registerEvents(new Listeners(this), this);

        // registers default config file
        saveDefaultConfig();
        // With copyDefaults and saveConfig, default keys missing from an existing config file are
        // written into it.
        getConfig().options().copyDefaults(true);
        saveConfig();

        registerCommands();

        // Must be set before the lists are read and before the cleanse, which writes through
        // getFileHandler.
        fileHandler = new FileHandler(INSTANCE);

        // load each list
        blockBreakers = (List<BlockBreaker>) fileHandler.readAutomationBlocks(AutomationBlockType.BLOCK_BREAKER);
        blockPlacers = (List<BlockPlacer>) fileHandler.readAutomationBlocks(AutomationBlockType.BLOCK_PLACER);

        // The cleanse needs the loaded lists and writes the pruned lists back to disk.
        cleanseBlockPlacers();
        cleanseBlockBreakers();

        // reload after cleanse
        blockBreakers = (List<BlockBreaker>) fileHandler.readAutomationBlocks(AutomationBlockType.BLOCK_BREAKER);
        // Re-reads the files the cleanse just wrote.
        blockPlacers = (List<BlockPlacer>) fileHandler.readAutomationBlocks(AutomationBlockType.BLOCK_PLACER);


        // time delay for breaking blocks is every 40 ticks or 2 seconds
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            // Checked on every run rather than once, so the flag is read each time the timer
            // fires.
            if (!Config.getEnabled()) return;
            // runTaskTimer runs on the server thread, so blocks can be read and changed here.
            // A copy is walked, as a break can remove a breaker from the list.
            new ArrayList<>(blockBreakers).forEach(BlockBreaker::breakBlock);
        }, 20, 40);

        // time delay for placing blocks is every 40 ticks or 2 seconds, starting after 100 ticks
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            if (!Config.getEnabled()) return;
            new ArrayList<>(blockPlacers).forEach(BlockPlacer::placeBlock);
        }, 100, 40);

    }

    /*
    Removes block breakers whose block is no longer a dispenser
    or no longer carries the block breaker key, then saves the list
     */
    private static void cleanseBlockBreakers() {
        // Entries are collected and removed after the loop; removing while iterating would throw
        // ConcurrentModificationException.
        List<BlockBreaker> remove = new ArrayList<>();

        for (BlockBreaker blockBreaker : blockBreakers) {

            Block block = blockBreaker.getLocation().getBlock();

            // gets rid of dispensers that are no longer there
            if (!block.getType().equals(Material.DISPENSER)) {
                remove.add(blockBreaker);
                // A block that is no longer a dispenser is dropped without reading its data.
                continue;
            }

            // check if it is a newer block because it will still be dispenser type
            PersistentDataContainer customBlockData = new CustomBlockData(block, Main.getInstance());

            // blockbreaker key doesn't exist so it must no longer be equipped
            if (customBlockData.getOrDefault(Main.blockBreakerKey, PersistentDataType.STRING, null) == null) {
                remove.add(blockBreaker);
            }
        }
        blockBreakers.removeAll(remove);
        // The list is written back even when nothing was removed.
        Main.getInstance().getFileHandler().writeAutomationBlocks(blockBreakers, AutomationBlockType.BLOCK_BREAKER);
    }

    /*
    Removes block placers whose block is no longer a dropper
    or no longer carries the block placer key, then saves the list
     */
    private static void cleanseBlockPlacers() {
        List<BlockPlacer> remove = new ArrayList<>();

        for (BlockPlacer blockPlacer : blockPlacers) {

            Block block = blockPlacer.getLocation().getBlock();

            // gets rid of droppers that are no longer there
            if (!block.getType().equals(Material.DROPPER)) {
                remove.add(blockPlacer);
                continue;
            }

            // check if it is a newer block because it will still be dropper type
            PersistentDataContainer customBlockData = new CustomBlockData(block, Main.getInstance());

            // blockplacer key doesn't exist so it must no longer be equipped
            if (customBlockData.getOrDefault(Main.blockPlacerKey, PersistentDataType.STRING, null) == null) {
                remove.add(blockPlacer);
            }
        }
        blockPlacers.removeAll(remove);
        Main.getInstance().getFileHandler().writeAutomationBlocks(blockPlacers, AutomationBlockType.BLOCK_PLACER);
    }
}
