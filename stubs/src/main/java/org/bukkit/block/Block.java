// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Chunk getChunk();

    Location getLocation();

    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    BlockState getState();

    Block getRelative(BlockFace face);

    boolean isBlockPowered();

    boolean isPreferredTool(ItemStack tool);

    boolean breakNaturally(ItemStack tool);
}
