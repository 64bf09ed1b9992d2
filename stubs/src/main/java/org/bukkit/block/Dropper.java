// Stand-in for Bukkit's Dropper state: its live inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Dropper extends BlockState {
    Inventory getInventory();
}
