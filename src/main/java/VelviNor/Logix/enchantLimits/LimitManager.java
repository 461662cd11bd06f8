/*
 * Holds the default per-enchantment caps read from the default-limits config section, keyed by
 * namespaced enchantment key, and writes changes back to config.yml.
 */
package VelviNor.Logix.enchantLimits;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;

public class LimitManager {

    private final EnchantLimits plugin;
    private final Map<NamespacedKey, Integer> limits = new HashMap<>();

    public LimitManager(EnchantLimits plugin) {
        this.plugin = plugin;
        loadLimits();
    }

    public void loadLimits() {
        // The map is cleared first so that a reload drops entries removed from config. The default
        // config is written only if the file is missing, and then it is reread from disk.
        limits.clear();
        plugin.saveDefaultConfig();
        plugin.reloadConfig();

        FileConfiguration config = plugin.getConfig();
        ConfigurationSection section = config.getConfigurationSection("default-limits");

        if (section == null) {
            plugin.getLogger().warning("No default-limits section found in config.yml");
            return;
        }

        for (String keyStr : section.getKeys(false)) {
            try {
                NamespacedKey key = NamespacedKey.fromString(keyStr);
                if (key != null) {
                    // fromString puts a key with no colon in the minecraft namespace, so sharpness
                    // and minecraft:sharpness share one entry. A non-numeric value reads as 0,
                    // which the sanitizer treats as removal.
                    int limit = section.getInt(keyStr);
                    limits.put(key, limit);
                } else {
                    plugin.getLogger().warning("Invalid enchantment key in config: " + keyStr);
                }
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "Error loading limit for: " + keyStr, e);
            }
        }
        
        plugin.getLogger().info("Loaded " + limits.size() + " enchantment limits.");
    }

    public int getLimit(Enchantment enchantment) {
        // Enchantments not listed get Integer.MAX_VALUE, so they are never clamped.
        return limits.getOrDefault(enchantment.getKey(), Integer.MAX_VALUE);
    }

    public Map<NamespacedKey, Integer> getLimits() {
        // Returns a copy, so callers cannot change the live map.
        return new HashMap<>(limits);
    }

    public void setLimit(Enchantment enchantment, int limit) {
        limits.put(enchantment.getKey(), limit);
        plugin.getConfig().set("default-limits." + enchantment.getKey().toString(), limit);
        plugin.saveConfig();
    }
}
