// Stand-in for Bukkit's InventoryType, with the window the plug-in checks.
package org.bukkit.event.inventory;

public enum InventoryType {
    ENCHANTING
}
