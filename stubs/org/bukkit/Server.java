// Stand-in for Bukkit's Server: its worlds and online players, plug-ins and services.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final List<World> worlds = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();

    public World createWorld(String name) {
        World world = new World(name);
        worlds.add(world);
        return world;
    }

    public List<Player> getOnlinePlayers() {
        List<Player> players = new ArrayList<>();
        for (World world : worlds) {
            players.addAll(world.getPlayers());
        }
        return players;
    }

    /**
     * Only whole names match here, ignoring case; Bukkit's getPlayer also accepts a player whose
     * name starts with it.
     */
    public Player getPlayer(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }
}
