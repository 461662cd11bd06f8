// Stand-in for Paper API 1.21.1.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    InventoryHolder getHolder();
}
