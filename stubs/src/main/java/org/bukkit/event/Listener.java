// Stand-in for Paper API 1.21.1.
package org.bukkit.event;

public interface Listener {
}
