// Stand-in for Paper API 1.21.1.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();
    String getName();
    Logger getLogger();
    void onEnable();
    void onDisable();
}
