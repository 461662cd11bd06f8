// Stand-in for Paper API 1.21.1.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrepareGrindstoneEvent extends PrepareInventoryResultEvent {
    public PrepareGrindstoneEvent(InventoryView inventory, ItemStack result) { super(inventory, result); }
}
