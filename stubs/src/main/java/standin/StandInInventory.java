// Stand-in for Paper API 1.21.1: an inventory; stored items are copies, and getContents hands out the stored ones.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;

    public StandInInventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.items = new ItemStack[size];
    }

    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item == null ? null : item.clone(); }
    @Override public ItemStack[] getContents() { return items.clone(); }
    @Override public InventoryHolder getHolder() { return holder; }

    /** A player's 36 slots; the main hand holds slot 0. */
    public static class OfPlayer extends StandInInventory implements PlayerInventory {
        /**
         * This stub has 36 slots, while Bukkit's player inventory has 41, adding armour and the
         * off hand.
         */
        public OfPlayer(HumanEntity owner) { super(owner, 36); }

        @Override
        public ItemStack getItemInMainHand() {
            // The main hand is slot 0 here, while Bukkit uses the held hotbar slot.
            ItemStack item = getItem(0);
            return item != null ? item : new ItemStack(Material.AIR);
        }
    }
}
