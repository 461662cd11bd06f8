/*
 * Fires server events at the plug-in's listeners and checks what they leave behind. Anvil,
 * smithing and grindstone results are clamped for the viewing player on a copy, keeping other meta
 * such as repair cost; villager trades get a new recipe with the clamped result and the rest
 * carried over; a player's own inventory is clamped on join and on closing an inventory. In each
 * case an item already within the limits is expected to be left as the very same object.
 */
package VelviNor.Logix.enchantLimits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareGrindstoneEvent;
import org.bukkit.event.inventory.PrepareInventoryResultEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.Repairable;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInView;

class ListenersTest extends PluginTest {

    @Test
    void stationResultsAreClampedForTheViewer() {
        StandInPlayer player = join();
        // The top inventory only needs three slots; the listeners are expected to read the player
        // from the view, not the station type.
        StandInView view = new StandInView(Bukkit.createInventory(null, 3, Component.text("Anvil")), player.getInventory(), player);
        ItemStack result = item(Material.NETHERITE_SWORD, "sharpness", 10);
        Repairable meta = (Repairable) result.getItemMeta();
        // A repair cost of 7 checks that clamping keeps the rest of the anvil result's meta.
        meta.setRepairCost(7);
        result.setItemMeta(meta);

        PrepareAnvilEvent anvil = new PrepareAnvilEvent(view, result);
        // All three events share the one result item; since it still has level 10 afterwards, each
        // listener must clamp a copy and set it as the new result.
        for (PrepareInventoryResultEvent event : List.of(anvil, new PrepareSmithingEvent(view, result), new PrepareGrindstoneEvent(view, result))) {
            server.callEvent(event);
            assertEquals(5, level(event.getResult(), "sharpness"));
        }
        assertEquals(7, ((Repairable) anvil.getResult().getItemMeta()).getRepairCost());
        assertEquals(10, level(result, "sharpness"));

        ItemStack within = item(Material.NETHERITE_SWORD, "sharpness", 5);
        PrepareAnvilEvent unchanged = new PrepareAnvilEvent(view, within);
        server.callEvent(unchanged);
        // A result within the limit is expected to be left untouched, not swapped for an equal
        // copy.
        assertSame(within, unchanged.getResult());
    }

    @Test
    void acquiredTradesAreClampedToTheServerLimits() {
        // Arguments after the result: 0 uses, 12 maximum uses, an experience reward, 5 villager
        // experience, price multiplier 0.2.
        MerchantRecipe trade = new MerchantRecipe(item(Material.ENCHANTED_BOOK, "sharpness", 10), 0, 12, true, 5, 0.2f);
        trade.setIngredients(List.of(new ItemStack(Material.BOW)));
        VillagerAcquireTradeEvent event = new VillagerAcquireTradeEvent(new StandInServer.Villager(), trade);
        Bukkit.getPluginManager().callEvent(event);
        assertEquals(5, level(event.getRecipe().getResult(), "sharpness"));
        // The maximum uses and the ingredients must come over from the original recipe, which
        // VillagerListener copies field by field.
        assertEquals(12, event.getRecipe().getMaxUses());
        assertEquals(Material.BOW, event.getRecipe().getIngredients().get(0).getType());

        MerchantRecipe within = new MerchantRecipe(item(Material.ENCHANTED_BOOK, "sharpness", 4), 0, 12, true, 5, 0.2f);
        event = new VillagerAcquireTradeEvent(new StandInServer.Villager(), within);
        Bukkit.getPluginManager().callEvent(event);
        // A result within the limit makes VillagerListener return early, so the event keeps the
        // original recipe object.
        assertSame(within, event.getRecipe());
    }

    @Test
    void ownInventoryIsClampedOnJoinAndOnClose() {
        // The player is built without joining, so the item is in place before the join event
        // clamps it.
        StandInPlayer player = new StandInPlayer(server, "Alex");
        player.getInventory().setItem(0, item(Material.NETHERITE_SWORD, "sharpness", 10));
        server.join(player);
        assertEquals(5, level(player.getInventory().getItem(0), "sharpness"));
        assertEquals(EnchantSanitizerTest.WARNING, text(player.actionBar.get(0)));

        player.openInventory(Bukkit.createInventory(null, 9, Component.text("Chest")));
        // The bow is added while the chest is open, so only the close event can have clamped power
        // 9 down to 5.
        player.getInventory().setItem(5, item(Material.BOW, "power", 9));
        player.closeInventory();
        assertEquals(5, level(player.getInventory().getItem(5), "power"));
    }
}
