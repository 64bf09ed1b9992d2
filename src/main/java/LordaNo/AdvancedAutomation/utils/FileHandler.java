/*
 * Saves and loads automation blocks as JSON, with one file per block type named by its
 * fileLocation. Writing serializes the given list with pretty-printed Gson. Reading parses an
 * array of base AutomationBlock records and converts each one with getAutomationBlock for the
 * requested type. It returns an untyped list that the caller must cast.
 */
package LordaNo.AdvancedAutomation.utils;

import LordaNo.AdvancedAutomation.AutomationBlock;
import LordaNo.AdvancedAutomation.AutomationBlockType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class FileHandler {

    private final String path;

    public FileHandler(JavaPlugin plugin) {
        path = plugin.getDataFolder().getAbsolutePath() + File.separator;
    }

    public String getPath() {
        return path;
    }

    public void makeDirectory(String path) {
        // create directory in plugin folder if not already created
        File folder = new File(path);
        if (!folder.exists())
            folder.mkdir();
    }

    public void writeAutomationBlocks(List<?> blocks, AutomationBlockType blockType) {
        //check dir exists in file system
        //else create dir
        //convert the data to json string
        //write data to file

        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        try {
            // The data folder must exist first, because FileWriter throws when the parent
            // directory is missing.
            makeDirectory(path);

            String filename = path + File.separator + blockType.fileLocation;
            // FileWriter truncates an existing file, so every save replaces the whole list for
            // that type.
            FileWriter myWriter = new FileWriter(filename);
            gson.toJson(blocks, myWriter);
            myWriter.close();
        } catch (IOException e) {
            Bukkit.getLogger().log(Level.SEVERE, "error when saving blocks: " + e.getMessage());
        }
    }

    public List<?> readAutomationBlocks(AutomationBlockType blockType) {
        //check if blocks are in file

        Gson gson = new Gson();

        String filename = path + File.separator + blockType.fileLocation;

        File file = new File(filename);

        // A missing file is created empty, so the read below finds no data instead of failing to
        // open the file.
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        try (Reader reader = new FileReader(filename)) {
            LinkedList<AutomationBlock> automationBlocksBase  = new LinkedList<>();
            AutomationBlock[] automationBlocksRead =  gson.fromJson(reader, AutomationBlock[].class);

            // Gson returns null for an empty file, so a first run yields an empty list.
            if (automationBlocksRead == null || automationBlocksRead.length == 0)
                return automationBlocksBase;

            automationBlocksBase.addAll(Arrays.asList(automationBlocksRead));

            List<Object> automationBlocks  = new LinkedList<>();

            for (AutomationBlock automationBlock : automationBlocksBase) {
                // Each base record becomes the concrete type chosen by blockType; the list is
                // typed Object because the caller fixes the element type.
                automationBlocks.add(automationBlock.getAutomationBlock(blockType));
            }

            reader.close();
            return automationBlocks;
        } catch (IOException e) {
            // Only I/O failures land here; they are rethrown unchecked, with the cause's message
            // appended.
            throw new RuntimeException("could not load blocks" + e.getMessage());
        }
    }



}
