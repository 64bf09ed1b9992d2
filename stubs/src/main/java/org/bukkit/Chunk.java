// Stand-in for Bukkit's Chunk: CustomBlockData keeps each block's data in its chunk's container.
package org.bukkit;

import org.bukkit.persistence.PersistentDataContainer;

public interface Chunk {
    PersistentDataContainer getPersistentDataContainer();
}
