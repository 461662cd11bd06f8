// Stand-in for Paper API 1.21.1: a configuration read and written by SnakeYAML, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    /** A missing file gives an empty configuration; an unreadable one is logged and gives one too. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A top-level value that is not a map gives an empty configuration with nothing
            // logged, while Bukkit logs it as a failure to load.
            if (new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> values) config.load(values);
        } catch (NoSuchFileException ignored) {
        } catch (IOException | YAMLException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public YamlConfigurationOptions options() { return options; }

    public void addDefault(String path, Object value) { defaults.put(path, value); }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    @Override
    public String saveToString() {
        if (options.copyDefaults) defaults.forEach((path, value) -> { if (!isSet(path)) set(path, value); });
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.header != null) options.header.lines().forEach(line -> text.append("# ").append(line).append('\n'));
        return text.append(new Yaml(dumper).dump(toMap())).toString();
    }
}
