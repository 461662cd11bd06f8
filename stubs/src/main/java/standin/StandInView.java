// Stand-in for Paper API 1.21.1: a view of an opened inventory above the player's own. Raw slots past the top
// inventory are the player's 27 storage slots (9 to 35) and then the hotbar (0 to 8).
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

public class StandInView implements AnvilView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public StandInView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return bottom; }
    @Override public HumanEntity getPlayer() { return player; }
    @Override public ItemStack getItem(int slot) { return (slot < top.getSize() ? top : bottom).getItem(convertSlot(slot)); }
    @Override public int convertSlot(int rawSlot) { return rawSlot < top.getSize() ? rawSlot : (rawSlot - top.getSize() + 9) % 36; }
}
