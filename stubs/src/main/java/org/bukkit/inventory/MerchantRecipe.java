// Stand-in for Paper API 1.21.1: a villager's trade.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * These fields have no setters here, unlike Bukkit's, which can change uses and the rest.
 */
public class MerchantRecipe {
    private final ItemStack result;
    private final int uses;
    private final int maxUses;
    private final boolean experienceReward;
    private final int villagerExperience;
    private final float priceMultiplier;
    private List<ItemStack> ingredients = new ArrayList<>();

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier) {
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.experienceReward = experienceReward;
        this.villagerExperience = villagerExperience;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public boolean hasExperienceReward() { return experienceReward; }
    public int getVillagerExperience() { return villagerExperience; }
    public float getPriceMultiplier() { return priceMultiplier; }
    /**
     * Only the list is copied here, not its items, while Bukkit clones each item.
     */
    public List<ItemStack> getIngredients() { return new ArrayList<>(ingredients); }
    public void setIngredients(List<ItemStack> ingredients) { this.ingredients = new ArrayList<>(ingredients); }
}
