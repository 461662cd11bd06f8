// Stand-in for Paper API 1.21.1.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    /**
     * This stub drops the configuration argument, which Bukkit keeps for configuration().
     */
    protected YamlConfigurationOptions(YamlConfiguration configuration) {}

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
