// Stand-in for Paper API 1.21.1.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
