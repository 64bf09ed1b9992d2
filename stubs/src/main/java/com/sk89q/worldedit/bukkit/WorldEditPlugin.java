// Stand-in for the WorldEdit plugin: present, so that the plugin turns on its WorldGuard checks.
package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
}
