/*
 * Carries one placement by a block placer to plugin listeners: the dropper, the block that was
 * just set in front of it, and the owner player, which is null when the owner is offline.
 * Listeners can mark it cancelled through the Cancellable flag.
 */
package LordaNo.AdvancedAutomation;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CustomBlockPlaceEvent extends Event implements Cancellable {
    /**
     * Bukkit needs one static HandlerList per event class, returned by both getHandlerList and
     * getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Block blockPlacer;
    private final Block blockPlaced;
    private final Player player;
    /**
     * Starts false; only setCancelled changes it.
     */
    private boolean cancelled;

    public CustomBlockPlaceEvent(Block blockPlacer, Block blockPlaced, Player player) {
        this.blockPlacer = blockPlacer;
        this.blockPlaced = blockPlaced;
        this.player = player;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Block getBlockPlacer() {
        return blockPlacer;
    }

    public Block getBlockPlaced() {
        return blockPlaced;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
