// Stand-in for Paper API 1.21.1.
package org.bukkit.inventory.view;

import org.bukkit.inventory.InventoryView;

public interface AnvilView extends InventoryView {
}
