// Stand-in for Bukkit's MetadataValue: a value a plug-in attaches to something.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    Plugin getOwningPlugin();
}
