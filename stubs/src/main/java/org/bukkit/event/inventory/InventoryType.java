// Stand-in for Paper API 1.21.1.
package org.bukkit.event.inventory;

public enum InventoryType {
    ;

    public enum SlotType { CONTAINER }
}
