// Stand-in for Paper API 1.21.1: a plug-in's main class. The stand-in host hands it its description while it is constructed.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    private final Server server = Bukkit.getServer();
    private final PluginDescriptionFile description = StandInServer.loading;
    private final File dataFolder = new File(server.getPluginsFolder(), description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private final Logger logger = Logger.getLogger(description.getName());
    private FileConfiguration config;

    public Server getServer() { return server; }
    @Override public PluginDescriptionFile getDescription() { return description; }
    @Override public String getName() { return description.getName(); }
    @Override public Logger getLogger() { return logger; }
    public File getDataFolder() { return dataFolder; }
    public final boolean isEnabled() { return server.getPluginManager().isPluginEnabled(this); }
    /**
     * The name is looked up as given here; Bukkit lowercases it, also tries it with the plug-in's
     * name as a prefix, and returns only a command that this plug-in owns.
     */
    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Only the file is read here, while Bukkit also sets the jar's config.yml as the defaults.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    /** Copies the jar's config.yml into the data folder unless one is there already. */
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml to " + configFile, e);
        }
    }

    @Override public void onEnable() {}
    @Override public void onDisable() {}
}
