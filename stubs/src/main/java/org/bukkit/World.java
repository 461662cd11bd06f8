// Stand-in for Paper API 1.21.1.
package org.bukkit;

public interface World {
    long getFullTime();
    void setFullTime(long time);
}
