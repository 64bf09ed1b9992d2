// Stand-in for Bukkit's Dispenser state: its live inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Dispenser extends BlockState {
    Inventory getInventory();
}
