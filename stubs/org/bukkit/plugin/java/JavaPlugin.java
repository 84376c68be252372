// Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class; the server hands it the
// server and its plugin.yml before onEnable.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;

    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public Server getServer() { return server; }

    public PluginDescriptionFile getDescription() { return description; }

    public String getName() { return description.getName(); }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
