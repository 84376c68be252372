/*
 * Lets a player bind themselves to an enchantment table in the "bi" limit mode. A sneaking
 * right-click on a table within config.limitcount blocks of the player's eyes stores the table's
 * location as "explb" metadata, which EXPPlugin.canEnchant later reads. The inventory handler
 * stops the table's own window from opening during that sneaking click, and sameLocation compares
 * bindings by block and world. Players with pexp.everywhere skip both handlers.
 */
package de.ralnolia.exp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class EXPListener implements Listener {
	/**
	 * Supplies the config values and is recorded as the owner of the stored metadata.
	 */
	EXPPlugin plugin;

	public EXPListener (EXPPlugin p) {
		this.plugin = p;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getPlayer().hasPermission("pexp.everywhere")) return;
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.ENCHANTMENT_TABLE && e.getPlayer().isSneaking()) {
			System.out.println(e.getClickedBlock().getLocation().distance(e.getPlayer().getEyeLocation()));
			// Distance is measured from the eye location to the block's location. With limitcount
			// 5, a table 4.8 away binds and one 5.2 away is ignored without a message.
			if (e.getClickedBlock().getLocation().distance(e.getPlayer().getEyeLocation()) <= plugin.config.limitcount) {
				if (e.getPlayer().hasMetadata("explb") && e.getPlayer().getMetadata("explb") != null) {
					List<MetadataValue> metadata = e.getPlayer().getMetadata("explb");
					for(MetadataValue mv : metadata) {
						// Only values this plugin stored that hold a Location count, so other
						// plugins' "explb" entries are skipped.
						if (mv.getOwningPlugin().getName().equals(this.plugin.getName()) && mv.value() instanceof Location) {
							Location t = (Location) mv.value();
							if (t.getBlock().getType() == Material.ENCHANTMENT_TABLE && this.sameLocation(t, e.getClickedBlock().getLocation())) {
								// Player is already using this enchantment-table
								e.getPlayer().sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are already using this enchantment-table.");
								// Cancelling keeps the click from doing its normal block
								// interaction.
								e.setCancelled(true);
								return;
							}
						}
					}
				}
				// Bind the player to the clicked enchantment-table
				e.getPlayer().setMetadata("explb", new FixedMetadataValue(plugin, e.getClickedBlock().getLocation()));
				e.getPlayer().sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You are now using this enchantment-table.");
		        e.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onInventoryOpenEvent(InventoryOpenEvent e) {
		if (e.getPlayer().hasPermission("pexp.everywhere")) return;
		// Sneaking players are the ones binding, so only their enchanting window is cancelled;
		// players who are not sneaking open it normally.
		if (e.getPlayer() instanceof Player && e.getView().getType() == InventoryType.ENCHANTING) {
			if (plugin.config.limit.equalsIgnoreCase("bi") && plugin.config.limitcount > 0) {
				Player p = (Player) e.getPlayer();
				if (p.isSneaking()) e.setCancelled(true);
			}
		}
	}

	/**
	 * Compares at block level, so two points inside the same block match; worlds are compared by
	 * name.
	 */
	public boolean sameLocation(Location first, Location second) {
		if (first.getBlockX() != second.getBlockX()) return false;
		if (first.getBlockY() != second.getBlockY()) return false;
		if (first.getBlockZ() != second.getBlockZ()) return false;
		if (!first.getWorld().getName().equals(second.getWorld().getName())) return false;
		return true;
	}

}
