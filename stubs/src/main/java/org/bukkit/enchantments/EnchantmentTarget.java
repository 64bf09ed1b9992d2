// Stand-in for Bukkit's EnchantmentTarget: TOOL takes pickaxes, shovels, axes and hoes.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum EnchantmentTarget {
    TOOL;

    public boolean includes(ItemStack item) {
        return item.getType().name().matches(".*_(PICKAXE|SHOVEL|AXE|HOE)");
    }
}
