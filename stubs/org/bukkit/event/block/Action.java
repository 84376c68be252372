// Stand-in for Bukkit's Action: how a player interacts, with the action the plug-in checks.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
