// Stand-in for Paper API 1.21.1.
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {
    int getRepairCost();
    void setRepairCost(int cost);
}
