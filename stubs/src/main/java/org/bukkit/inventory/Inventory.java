// Stand-in for Bukkit's Inventory: iterating gives null for empty slots.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory extends Iterable<ItemStack> {
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
