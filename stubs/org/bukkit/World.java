// Stand-in for Bukkit's World: a name, the players in it and its blocks (air where none was set).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final List<Player> players = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public List<Player> getPlayers() { return players; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }
}
