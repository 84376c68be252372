// Stand-in for Bukkit's Entity: something in a world; here only players are.
package org.bukkit.entity;

public interface Entity {
}
