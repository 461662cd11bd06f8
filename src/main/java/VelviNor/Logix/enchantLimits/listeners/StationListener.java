/*
 * Rewrites the preview result of anvils, smithing tables and grindstones so it passes
 * EnchantSanitizer for the player viewing the station. Each handler skips null or air results and
 * viewers that are not players. It then sanitizes a clone and sets it as the event result only
 * when something changed. The anvil handler also restores the repair cost that was read before
 * sanitizing.
 */
package VelviNor.Logix.enchantLimits.listeners;

import VelviNor.Logix.enchantLimits.EnchantSanitizer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareGrindstoneEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;

public class StationListener implements Listener
{
    /**
     * Sanitize anvil-produced result items for the viewing player,
     * keeping the repair cost of the original result.
     */
    @EventHandler
    public void onAnvilPrepare (PrepareAnvilEvent event)
    {
        ItemStack result = event.getResult();
        if (result == null || result.getType().isAir())
            return;

        if (!(event.getView().getPlayer() instanceof Player player))
            return;

        // Working on a clone leaves the event's own result untouched unless it is replaced at the
        // end.
        ItemStack clamped = result.clone();

        // Remember the repair cost before any mutations.
        int preservedRepairCost = 0;
        // The cost is read from the original result, not the clone, and stays 0 when its meta is
        // not Repairable.
        if (result.getItemMeta() instanceof Repairable r)
            preservedRepairCost = r.getRepairCost();

        boolean changed = EnchantSanitizer.sanitize(clamped, player);

        // Restore the original repair cost if it differs after sanitizing.
        ItemMeta meta = clamped.getItemMeta();
        // If the cost was 7 before sanitizing and reads 0 now, it is set back to 7.
        if (meta instanceof Repairable repairable && repairable.getRepairCost() != preservedRepairCost)
        {
            repairable.setRepairCost(preservedRepairCost);
            // The meta from getItemMeta is a copy, so it must be written back for the restored
            // cost to stick.
            clamped.setItemMeta(meta);
            // This forces the replacement even when sanitize reported no change of its own.
            changed = true;
        }

        if (changed)
            event.setResult(clamped);
    }

    /**
     * Sanitize smithing recipe results for the viewing player.
     */
    @EventHandler
    public void onSmithingPrepare (PrepareSmithingEvent event)
    {
        ItemStack result = event.getResult();
        if (result == null || result.getType().isAir())
            return;

        if (!(event.getView().getPlayer() instanceof Player player))
            return;

        ItemStack clamped = result.clone();
        // The returned flag decides whether the preview is swapped.
        if (EnchantSanitizer.sanitize(clamped, player))
            event.setResult(clamped);
    }

    /**
     * Sanitize grindstone results for the viewing player.
     */
    @EventHandler
    public void onGrindstonePrepare (PrepareGrindstoneEvent event)
    {
        ItemStack result = event.getResult();
        if (result == null || result.getType().isAir())
            return;

        if (!(event.getView().getPlayer() instanceof Player player))
            return;

        ItemStack clamped = result.clone();
        if (EnchantSanitizer.sanitize(clamped, player))
            event.setResult(clamped);
    }
}
