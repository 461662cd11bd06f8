// Stand-in for Paper API 1.21.1.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL
}
