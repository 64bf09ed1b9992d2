// Stand-in for a player on the server: name, offline-mode UUID, operator flag, granted permissions, inventory.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

class StandInPlayer implements Player {
    final StandInInventory inventory = new StandInInventory(36);
    final Set<String> permissions = new HashSet<>();
    boolean op;
    boolean online;
    private final StandInServer server;
    private final String name;
    private final UUID id;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message.replace("\n", "\n[to " + name + "] "));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    /** An operator has every node that nobody granted; otherwise only granted nodes count. */
    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean isOp() {
        return op;
    }
}
