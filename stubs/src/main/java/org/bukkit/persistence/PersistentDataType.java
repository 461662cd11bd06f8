// Stand-in for Paper API 1.21.1.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    /**
     * Unlike Bukkit's, these types give no primitive type or conversion.
     */
    PersistentDataType<String, String> STRING = () -> String.class;
    PersistentDataType<Long, Long> LONG = () -> Long.class;

    Class<C> getComplexType();
}
