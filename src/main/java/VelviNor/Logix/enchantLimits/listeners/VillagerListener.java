package VelviNor.Logix.enchantLimits.listeners;

import VelviNor.Logix.enchantLimits.EnchantSanitizer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

/**
 * Clamps the result of each trade a villager or wandering trader acquires. No player is involved
 * yet, so the server limits apply without bypass or rank permissions.
 */
public class VillagerListener implements Listener
{
    @EventHandler
    public void onAcquireTrade (VillagerAcquireTradeEvent event)
    {
        MerchantRecipe recipe = event.getRecipe();
        ItemStack result = recipe.getResult().clone();
        if (!EnchantSanitizer.sanitize(result, null))
            return;

        // A recipe's result is fixed, so a new recipe carries the clamped result and keeps the rest.
        MerchantRecipe clamped = new MerchantRecipe(result, recipe.getUses(), recipe.getMaxUses(),
                recipe.hasExperienceReward(), recipe.getVillagerExperience(), recipe.getPriceMultiplier());
        clamped.setIngredients(recipe.getIngredients());
        event.setRecipe(clamped);
    }
}
