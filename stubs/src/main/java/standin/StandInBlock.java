// Stand-in for a block of the world: its material, facing and, for a dispenser or dropper, its live inventory.
package standin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Dropper;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.ItemStack;

class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockFace facing = BlockFace.NORTH;
    private StandInInventory inventory;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A block's data: a snapshot of its material and facing. */
    record Data(Material getMaterial, BlockFace getFacing) implements Directional {
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Chunk getChunk() {
        return () -> world.chunkData(this);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        set(type, BlockFace.NORTH);
    }

    void set(Material type, BlockFace facing) {
        this.type = type;
        this.facing = facing;
        inventory = type == Material.DISPENSER || type == Material.DROPPER ? new StandInInventory(9) : null;
    }

    StandInInventory inventory() {
        return inventory;
    }

    @Override
    public BlockData getBlockData() {
        return new Data(type, facing);
    }

    @Override
    public BlockState getState() {
        StandInInventory live = inventory;
        return switch (type) {
            case DISPENSER -> (Dispenser) () -> live;
            case DROPPER -> (Dropper) () -> live;
            default -> new BlockState() { };
        };
    }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public boolean isBlockPowered() {
        for (BlockFace face : BlockFace.values()) {
            if (getRelative(face).getType() == Material.REDSTONE_BLOCK) return true;
        }
        return false;
    }

    /** Pickaxes suit stone-like blocks, dispensers and droppers, shovels dirt, axes logs. */
    @Override
    public boolean isPreferredTool(ItemStack tool) {
        String suits = switch (type) {
            case AIR -> "none";
            case DIRT -> "_SHOVEL";
            case OAK_LOG -> "_AXE";
            default -> "_PICKAXE";
        };
        return tool.getType().name().endsWith(suits);
    }

    @Override
    public boolean breakNaturally(ItemStack tool) {
        if (type.isAir()) return false;
        world.server.print("[drop] " + type + " x1 at " + this);
        if (inventory != null) {
            for (ItemStack stack : inventory) {
                if (stack != null) world.server.print("[drop] " + stack + " at " + this);
            }
        }
        setType(Material.AIR);
        return true;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }

    String describe() {
        String text = type + " facing " + facing.name().toLowerCase() + " powered " + (isBlockPowered() ? "yes" : "no");
        if (inventory != null) {
            for (ItemStack stack : inventory) {
                if (stack != null) text += ", " + stack;
            }
        }
        return text;
    }
}
