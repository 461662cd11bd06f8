// Stand-in for Paper API 1.21.1: the meta of an enchanted book.
package org.bukkit.inventory.meta;

import java.util.Map;
import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    Map<Enchantment, Integer> getStoredEnchants();
    boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    boolean removeStoredEnchant(Enchantment ench);
}
