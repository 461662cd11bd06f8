// Stand-in for Paper API 1.21.1.
package org.bukkit.event.entity;

import org.bukkit.entity.AbstractVillager;
import org.bukkit.event.Event;
import org.bukkit.inventory.MerchantRecipe;

public class VillagerAcquireTradeEvent extends Event {
    private MerchantRecipe recipe;

    /**
     * This stub drops the villager, which Bukkit returns from getEntity.
     */
    public VillagerAcquireTradeEvent(AbstractVillager what, MerchantRecipe recipe) { this.recipe = recipe; }

    public MerchantRecipe getRecipe() { return recipe; }
    public void setRecipe(MerchantRecipe recipe) { this.recipe = recipe; }
}
