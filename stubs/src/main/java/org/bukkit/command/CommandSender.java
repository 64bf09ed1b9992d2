// Stand-in for Bukkit's CommandSender, with the permission checks of Permissible.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String node);

    boolean isOp();
}
