// Stand-in for Paper API 1.21.1.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
    private final Player player;

    /**
     * This stub drops the join message, which Bukkit keeps.
     */
    public PlayerJoinEvent(Player playerJoined, Component joinMessage) { this.player = playerJoined; }

    public Player getPlayer() { return player; }
}
