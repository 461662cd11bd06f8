/*
 * Exercises EnchantSanitizer directly on items built by PluginTest, with the default sharpness
 * limit of 5. It checks the return value, the clamped level, the warning on the action bar or in
 * chat, the sound and the stamp left on the item, plus stored enchantments on books, a limit of 0,
 * bypass and rank permissions, and how warnings within one tick are merged.
 */
package VelviNor.Logix.enchantLimits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class EnchantSanitizerTest extends PluginTest {

    /**
     * The default text of messages.scaled-down, which the later tests compare against.
     */
    static final String WARNING = "Enchantments on your item were scaled down to the server limits.";

    static ItemStack sword() {
        // Sharpness 10 is twice the default limit, so every sanitize of this sword has something
        // to clamp unless the player may bypass.
        return item(Material.NETHERITE_SWORD, "sharpness", 10);
    }

    /**
     * Returns the sharpness left on a fresh sword after sanitizing it for the player, so each
     * permission case needs just one line.
     */
    static int clamp(Player player) {
        ItemStack sword = sword();
        EnchantSanitizer.sanitize(sword, player);
        return level(sword, "sharpness");
    }

    @Test
    void clampWarnsPlaysTheSoundAndStamps() {
        StandInPlayer player = join();
        ItemStack sword = sword();
        assertTrue(EnchantSanitizer.sanitize(sword, player));
        assertEquals(5, level(sword, "sharpness"));
        assertEquals(WARNING, text(player.actionBar.get(0)));
        assertEquals(List.of(Sound.ENTITY_ITEM_BREAK), player.sounds);
        assertNotNull(sword.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "enchantlimits_checked"), PersistentDataType.LONG));
        // A second pass on the clamped sword is expected to find nothing to change and return
        // false.
        assertFalse(EnchantSanitizer.sanitize(sword, player));
    }

    @Test
    void storedEnchantmentsAreClampedAndALimitOfZeroRemoves() {
        ItemStack book = item(Material.ENCHANTED_BOOK, "sharpness", 10);
        // A null player means no permissions are looked up, so the server limit of 5 applies to
        // the book's stored enchantment.
        assertTrue(EnchantSanitizer.sanitize(book, null));
        assertEquals(5, level(book, "sharpness"));

        plugin.getLimitManager().setLimit(enchantment("sharpness"), 0);
        ItemStack sword = sword();
        EnchantSanitizer.sanitize(book, null);
        EnchantSanitizer.sanitize(sword, null);
        // level gives 0 for a missing enchantment too, so for the book this does not tell removal
        // from level 0; the sword check shows removal.
        assertEquals(0, level(book, "sharpness"));
        assertTrue(sword.getEnchantments().isEmpty());
    }

    @Test
    void bypassAndRankPermissionsSetThePlayersLimit() {
        assertEquals(10, clamp(join("enchantlimit.bypass.*")));
        assertEquals(10, clamp(join("enchantlimit.bypass.minecraft.sharpness")));
        assertEquals(5, clamp(join("enchantlimit.bypass.minecraft.smite")));
        // Traced: rank permissions for 2 and 4 give 4, the higher one, and it replaces the server
        // limit of 5 even though it is lower.
        assertEquals(4, clamp(join("enchantlimit.limit.sharpness.2", "enchantlimit.limit.sharpness.4")));
    }

    @Test
    void actionBarWarningsMergeWithinOneTickOnly() {
        StandInPlayer player = join();
        clamp(player);
        plugin.getConfig().set("messages.scaled-down", "Clamped again");
        clamp(player);
        clamp(player);
        // Moving the world's full time on by one starts a new tick, so the next warning is sent
        // alone instead of being merged.
        server.world.setFullTime(1);
        clamp(player);
        // Within the first tick the second message is appended after " | ", the third identical
        // one adds nothing, and the new tick starts over.
        assertEquals(List.of(WARNING, WARNING + " | Clamped again", WARNING + " | Clamped again", "Clamped again"),
                player.actionBar.stream().map(PluginTest::text).toList());
    }

    @Test
    void chatWarningLocationSendsToChat() {
        // Set before the player joins and before the clamp, so the warning goes to chat and the
        // action bar stays empty.
        plugin.getConfig().set("warning-location", "CHAT");
        StandInPlayer player = join();
        clamp(player);
        assertEquals(List.of(WARNING), player.chat.stream().map(PluginTest::text).toList());
        assertTrue(player.actionBar.isEmpty());
    }
}
