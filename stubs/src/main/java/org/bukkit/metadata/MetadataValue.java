// Stand-in for Paper API 1.21.1.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    long asLong();
    String asString();
    Plugin getOwningPlugin();
}
