/*
 * Carries one break by a block breaker to plugin listeners: the dispenser, the block in front of
 * it that is being broken, and the owner player, which is null when the owner is offline.
 * Listeners can mark it cancelled through the Cancellable flag.
 */
package LordaNo.AdvancedAutomation;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CustomBlockBreakEvent extends Event implements Cancellable {
    /**
     * Bukkit needs one static HandlerList per event class, returned by both getHandlerList and
     * getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Block blockBreaker;
    private final Block blockBroken;
    private final Player player;
    /**
     * Starts false; only setCancelled changes it.
     */
    private boolean cancelled;

    public CustomBlockBreakEvent(Block blockBreaker, Block blockBroken, Player player) {
        this.blockBreaker = blockBreaker;
        this.blockBroken = blockBroken;
        this.player = player;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Block getBlockBreaker() {
        return blockBreaker;
    }

    public Block getBlockBroken() {
        return blockBroken;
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
