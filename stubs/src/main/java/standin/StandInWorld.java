// Stand-in for a Minecraft world: blocks by position, and one data container per chunk.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataContainer;

class StandInWorld implements World {
    final StandInServer server;
    private final String name;
    private final UUID uid;
    private final Map<List<Integer>, StandInBlock> blocks = new HashMap<>();
    private final Map<List<Integer>, StandInContainer> chunks = new HashMap<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public StandInBlock getBlockAt(int x, int y, int z) {
        // Repeated calls return one cached block in this stub, whereas Bukkit servers build a new
        // Block object each call.
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StandInBlock(this, x, y, z));
    }

    PersistentDataContainer chunkData(Block block) {
        return chunks.computeIfAbsent(List.of(block.getX() >> 4, block.getZ() >> 4), key -> new StandInContainer());
    }
}
