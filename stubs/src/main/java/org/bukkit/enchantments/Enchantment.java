// Stand-in for Bukkit's Enchantment: the two the plugin reads, under their pre-1.20.5 names.
package org.bukkit.enchantments;

public enum Enchantment {
    DIG_SPEED,
    DURABILITY
}
