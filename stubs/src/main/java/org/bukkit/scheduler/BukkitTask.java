// Stand-in for Paper API 1.21.1.
package org.bukkit.scheduler;

public interface BukkitTask {
}
