// Stand-in for Bukkit's BlockDispenseEvent: fired before a dispenser or dropper throws out an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockDispenseEvent extends BlockEvent {
    public BlockDispenseEvent(Block block) {
        super(block);
    }
}
