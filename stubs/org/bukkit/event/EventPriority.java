// Stand-in for Bukkit's EventPriority, with the priority the plug-in uses.
package org.bukkit.event;

public enum EventPriority {
    NORMAL
}
