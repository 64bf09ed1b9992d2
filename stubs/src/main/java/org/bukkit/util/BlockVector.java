// Stand-in for Bukkit's BlockVector: whole-number coordinates, equal by value.
package org.bukkit.util;

public record BlockVector(int getBlockX, int getBlockY, int getBlockZ) {
}
