/*
 * Starts the enchantment-limit plugin. It stores itself in a static field and builds the
 * LimitManager, which loads the limits from config straight away. It then registers the villager,
 * station and inventory listeners and the admin GUI, and binds the elimit command to a
 * CommandManager that shares that same GUI. Last, it sets up metrics charts and a version check.
 * Other classes reach the config and limit data through getInstance(), so they rely on onEnable
 * having run first.
 */
package VelviNor.Logix.enchantLimits;

import VelviNor.Logix.enchantLimits.gui.AdminGUI;
import VelviNor.Logix.enchantLimits.listeners.InventoryListener;
import VelviNor.Logix.enchantLimits.listeners.StationListener;
import VelviNor.Logix.enchantLimits.listeners.VillagerListener;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.plugin.java.JavaPlugin;

public final class EnchantLimits extends JavaPlugin {

    /**
     * Assigned as the very first step of onEnable, and getInstance returns null before that. The
     * sanitizer and command handler read config and limits through it.
     */
    private static EnchantLimits instance;
    private LimitManager limitManager;
    private boolean itemLimiterDetected = false;

    @Override
    public void onEnable() {
        instance = this;

        // Check for ItemLimiter for compatibility
        if (getServer().getPluginManager().getPlugin("ItemLimiter") != null) {
            // Checked once during enable and never updated afterward. Its only shown use is the
            // compatibility chart.
            itemLimiterDetected = true;
            getLogger().info("ItemLimiter detected! Compatibility mode enabled.");
        }

        // Created before any listener or the GUI is registered, so any event that reaches the
        // sanitizer finds limits already loaded.
        this.limitManager = new LimitManager(this);

        // Register Listeners
        getServer().getPluginManager().registerEvents(new VillagerListener(), this);
        getServer().getPluginManager().registerEvents(new StationListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(), this);
        
        AdminGUI adminGUI = new AdminGUI();
        getServer().getPluginManager().registerEvents(adminGUI, this);
        // getCommand returns null unless elimit is declared in the plugin descriptor, so that
        // declaration is required for enable to finish.
        getCommand("elimit").setExecutor(new CommandManager(adminGUI));

        // --- BSTATS INITIALIZATION ---
        int pluginId = 0; // bStats plugin id
        Metrics metrics = new Metrics(this, pluginId);

        // Add custom charts
        metrics.addCustomChart(new SimplePie("itemlimiter_compatibility", () -> 
            String.valueOf(isItemLimiterDetected())
        ));

        metrics.addCustomChart(new SimplePie("warning_location", () -> 
            getConfig().getString("warning-location", "ACTION_BAR")
        ));

        metrics.addCustomChart(new SimplePie("debug_mode", () -> 
            String.valueOf(getConfig().getBoolean("debug-mode", false))
        ));

        metrics.addCustomChart(new SimplePie("configured_limits_count", () -> 
            String.valueOf(getLimitManager().getLimits().size())
        ));

        // Log information
        getServer().getConsoleSender().sendMessage("§b  ______            _                 _   _      _           _ _ ");
        getServer().getConsoleSender().sendMessage("§b |  ____|          | |               | | | |    (_)         (_) |");
        getServer().getConsoleSender().sendMessage("§b | |__   _ __   ___| |__   __ _ _ __ | |_| |     _ _ __ ___  _| |_ ___ ");
        getServer().getConsoleSender().sendMessage("§b |  __| | '_ \\ / __| '_ \\ / _` | '_ \\| __| |    | | '_ ` _ \\| | __/ __|");
        getServer().getConsoleSender().sendMessage("§3 | |____| | | | (__| | | | (_| | | | | |_| |____| | | | | | | | |_\\__ \\");
        getServer().getConsoleSender().sendMessage("§3 |______|_| |_|\\___|_| |_|\\__,_|_| |_|\\__|______|_|_| |_| |_|_|\\__|___/");
        getServer().getConsoleSender().sendMessage("§7                 EnchantLimits v1.2 - Enabled");
        getLogger().info("InventoryListener SAFE MODE active - items checked on inventory close/join only.");
        
        // Version Check
        new UpdateChecker(this, "enchant-limits").getVersion(version -> {
            String currentVersion = this.getDescription().getVersion();
            if (currentVersion.equalsIgnoreCase(version)) {
                getLogger().info("You are running the latest version of EnchantLimits (" + version + ").");
            } else {
                getLogger().warning("There is a new version of EnchantLimits available: " + version);
                getLogger().warning("You are currently running: " + currentVersion);
                getLogger().warning("Download it at: https://modrinth.com/plugin/enchant-limits");
            }
        });
    }

    @Override
    public void onDisable() {
    }

    public static EnchantLimits getInstance() {
        return instance;
    }

    public LimitManager getLimitManager() {
        return limitManager;
    }

    public boolean isItemLimiterDetected() {
        return itemLimiterDetected;
    }
}
