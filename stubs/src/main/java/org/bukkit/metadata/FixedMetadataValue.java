// Stand-in for Paper API 1.21.1.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    /**
     * A numeric String gives 0 here, while Bukkit parses it.
     */
    @Override public long asLong() { return value instanceof Number number ? number.longValue() : 0; }
    @Override public String asString() { return value == null ? "" : value.toString(); }
    @Override public Plugin getOwningPlugin() { return owningPlugin; }
}
