// Stand-in for Paper API 1.21.1.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    Map<Enchantment, Integer> getEnchants();
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    boolean removeEnchant(Enchantment ench);
    void displayName(Component displayName);
    List<Component> lore();
    void lore(List<? extends Component> lore);
    void addItemFlags(ItemFlag... itemFlags);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}
