// Stand-in for Bukkit's Server: the members that the plugin and the static Bukkit class call.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Player getPlayer(UUID id);

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);

    Logger getLogger();
}
