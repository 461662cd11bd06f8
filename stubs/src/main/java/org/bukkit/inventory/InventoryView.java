// Stand-in for Paper API 1.21.1.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
    HumanEntity getPlayer();
    ItemStack getItem(int slot);
    int convertSlot(int rawSlot);
}
