// Stand-in for Paper API 1.21.1.
package org.bukkit.event.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

public class PrepareAnvilEvent extends PrepareInventoryResultEvent {
    public PrepareAnvilEvent(AnvilView inventory, ItemStack result) { super(inventory, result); }

    @Override
    public AnvilView getView() { return (AnvilView) transaction; }
}
