// Stand-in for Paper API 1.21.1.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrepareSmithingEvent extends PrepareInventoryResultEvent {
    public PrepareSmithingEvent(InventoryView inventory, ItemStack result) { super(inventory, result); }
}
