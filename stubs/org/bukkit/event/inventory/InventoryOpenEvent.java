// Stand-in for Bukkit's InventoryOpenEvent: a window is about to open for a player; cancelling it
// keeps it shut.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends Event {
    private final Player player;
    private final InventoryView view;
    private boolean cancelled;

    public InventoryOpenEvent(Player player, InventoryView view) {
        this.player = player;
        this.view = view;
    }

    public Player getPlayer() { return player; }

    public InventoryView getView() { return view; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
