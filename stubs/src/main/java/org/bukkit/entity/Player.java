// Stand-in for Paper API 1.21.1.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    void playSound(Location location, Sound sound, float volume, float pitch);
    boolean performCommand(String command);
}
