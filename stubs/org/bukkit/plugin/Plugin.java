// Stand-in for Bukkit's Plugin: a plug-in the server has loaded.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();
}
