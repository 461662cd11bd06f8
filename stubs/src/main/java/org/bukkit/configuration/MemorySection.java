// Stand-in for Paper API 1.21.1: values by dot-separated path, nested sections for nested maps.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    protected MemorySection() {}

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section)
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
        });
        return keys;
    }

    /**
     * This stub never consults defaults, unlike Bukkit, whose get and typed getters without a
     * default fall back to the configuration's default values.
     */
    public Object get(String path) { return find(path); }

    /** Set here, defaults left out. */
    public boolean isSet(String path) { return find(path) != null; }

    private Object find(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof MemorySection section ? section.find(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        if (!(map.get(head) instanceof MemorySection)) map.put(head, new MemorySection());
        ((MemorySection) map.get(head)).set(path.substring(dot + 1), value);
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean bool ? bool : def; }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** Fills this section from a map as YAML gives it. */
    protected void load(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                MemorySection section = new MemorySection();
                section.load(child);
                map.put(key.toString(), section);
            } else {
                map.put(key.toString(), value);
            }
        });
    }

    /** This section as nested maps, for YAML to write. */
    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> values.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return values;
    }
}
