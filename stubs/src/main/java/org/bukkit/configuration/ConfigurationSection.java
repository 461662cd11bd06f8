// Stand-in for Paper API 1.21.1.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    int getInt(String path);
}
