package VelviNor.Logix.enchantLimits;

import static org.bukkit.event.inventory.ClickType.DROP;
import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.bukkit.event.inventory.ClickType.SHIFT_LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class AdminGUITest extends PluginTest {

    StandInPlayer admin;

    @BeforeEach
    void open() {
        admin = join("enchantlimit.admin");
        admin.performCommand("elimit");
    }

    InventoryClickEvent click(int slot, ClickType type) {
        // Every click uses PICKUP_ALL as its action, so only the ClickType tells left, right,
        // shift and drop apart for the listener.
        InventoryClickEvent event = new InventoryClickEvent(admin.getOpenInventory(), InventoryType.SlotType.CONTAINER, slot, type, InventoryAction.PICKUP_ALL);
        server.callEvent(event);
        return event;
    }

    /** The slots of the enchantment icons in the open view, by the key stored on each. */
    Map<String, Integer> icons() {
        NamespacedKey key = new NamespacedKey(plugin, "enchant_key");
        ItemStack[] items = admin.getOpenInventory().getTopInventory().getContents();
        Map<String, Integer> slots = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Every slot of the top inventory must hold an item with meta, since an empty slot
            // would throw here; filler items simply lack the key.
            String enchantment = items[i].getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING);
            if (enchantment != null) slots.put(enchantment, i);
        }
        return slots;
    }

    List<String> lore(int slot) {
        return admin.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().lore().stream().map(PluginTest::text).toList();
    }

    @Test
    void browsesACategoryTheHandFilterAndBack() {
        // Slot 20 holds the first category icon, the sword, and the listener is expected to cancel
        // the click so the icon is not picked up.
        assertTrue(click(20, LEFT).isCancelled());
        Map<String, Integer> combat = icons();
        assertEquals(Set.of("minecraft:bane_of_arthropods", "minecraft:fire_aspect", "minecraft:knockback", "minecraft:looting",
                "minecraft:sharpness", "minecraft:smite", "minecraft:sweeping_edge"), combat.keySet());
        assertTrue(lore(combat.get("minecraft:sharpness")).contains("Limit: 5"));

        // The sword carries only looting, so after the filter button at 48 the view is expected to
        // show just that one enchantment.
        admin.getInventory().setItem(0, item(Material.NETHERITE_SWORD, "looting", 2));
        click(48, LEFT);
        assertEquals(Set.of("minecraft:looting"), icons().keySet());

        // Slot 49 is expected to lead back to the main menu, where slot 20 is the sword icon again
        // and no icon carries the key.
        click(49, LEFT);
        assertEquals(Material.NETHERITE_SWORD, admin.getOpenInventory().getTopInventory().getItem(20).getType());
        assertTrue(icons().isEmpty());
    }

    @Test
    void clicksChangeTheLimitSaveItAndReport() {
        click(20, LEFT);
        int slot = icons().get("minecraft:sharpness");
        File config = new File(plugin.getDataFolder(), "config.yml");
        ClickType[] clicks = {LEFT, RIGHT, SHIFT_LEFT, DROP};
        // Traced from the default of 5: left adds one (6), right takes one (5), shift-left adds
        // five (10), drop sets 0.
        int[] limits = {6, 5, 10, 0};
        for (int i = 0; i < clicks.length; i++) {
            click(slot, clicks[i]);
            // config.yml is read again from disk after every click, so each change must already be
            // saved, not just held in memory.
            assertEquals(limits[i], YamlConfiguration.loadConfiguration(config).getInt("default-limits.minecraft:sharpness"));
        }
        assertEquals(0, plugin.getLimitManager().getLimit(enchantment("sharpness")));
        assertTrue(lore(slot).contains("Limit: DISABLED"));
        assertEquals("[EnchantLimits] Limit of sharpness set to 0.", text(admin.chat.get(admin.chat.size() - 1)));
        assertEquals(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, admin.sounds.get(admin.sounds.size() - 1));

        // On a limit of 0 a right click is expected to send no further chat message.
        int messages = admin.chat.size();
        click(slot, RIGHT);
        assertEquals(messages, admin.chat.size());
    }
}
