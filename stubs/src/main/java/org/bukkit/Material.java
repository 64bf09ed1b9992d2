// Stand-in for Bukkit's Material: the materials the plugin names and a try needs, with the game's tool durability.
package org.bukkit;

public enum Material {
    AIR(true, 0),
    STONE(true, 0),
    DIRT(true, 0),
    OAK_LOG(true, 0),
    DISPENSER(true, 0),
    DROPPER(true, 0),
    REDSTONE_BLOCK(true, 0),
    STICK(false, 0),
    WOODEN_PICKAXE(false, 59),
    IRON_PICKAXE(false, 250),
    DIAMOND_PICKAXE(false, 1561),
    DIAMOND_SHOVEL(false, 1561),
    DIAMOND_AXE(false, 1561);

    private final boolean block;
    private final short maxDurability;

    Material(boolean block, int maxDurability) {
        this.block = block;
        this.maxDurability = (short) maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isBlock() {
        return block;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
