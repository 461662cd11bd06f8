// Stand-in for Paper API 1.21.1: getItemMeta hands out a copy and setItemMeta stores one.
package org.bukkit.inventory;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }
    /**
     * Air gets a meta here, while Bukkit gives null for air.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta.clone() : StandInMeta.of(type); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Any meta is taken here, while Bukkit returns false for a meta that does not fit the
        // type.
        meta = itemMeta != null ? itemMeta.clone() : null;
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta != null ? meta.getEnchants() : Map.of(); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta != null ? meta.clone() : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
