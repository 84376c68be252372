// Stand-in for Bukkit's PlayerInteractEvent: a player clicks a block; cancelling it stops what the
// click would do.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final Block clicked;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clicked) {
        this.player = player;
        this.action = action;
        this.clicked = clicked;
    }

    public Player getPlayer() { return player; }

    public Action getAction() { return action; }

    public Block getClickedBlock() { return clicked; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
