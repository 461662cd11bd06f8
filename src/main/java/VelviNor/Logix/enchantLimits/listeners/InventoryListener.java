package VelviNor.Logix.enchantLimits.listeners;

import VelviNor.Logix.enchantLimits.EnchantSanitizer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Safe mode: clamps the items in a player's own inventory when any inventory closes and when the
 * player joins, instead of on every click.
 */
public class InventoryListener implements Listener
{
    @EventHandler
    public void onInventoryClose (InventoryCloseEvent event)
    {
        if (event.getPlayer() instanceof Player player)
            sanitizeInventory(player);
    }

    @EventHandler
    public void onPlayerJoin (PlayerJoinEvent event)
    {
        sanitizeInventory(event.getPlayer());
    }

    /**
     * The contents are the inventory's own stacks, so clamping them in place changes the inventory.
     */
    private void sanitizeInventory (Player player)
    {
        for (ItemStack item : player.getInventory().getContents())
            EnchantSanitizer.sanitize(item, player);
    }
}
