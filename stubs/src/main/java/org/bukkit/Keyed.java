// Stand-in for Paper API 1.21.1.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
