/*
 * Clamps the enchantment levels on an item to the limits that apply to a given player. It handles
 * stored book enchantments first and regular enchantments second, writing the meta back after each
 * stage. Limits come from LimitManager unless the player holds a bypass or rank permission. When
 * anything changed, it stamps the item's persistent data with a timestamp and notifies the player,
 * either in chat or on an action bar that merges with other text sent in the same tick, with an
 * optional sound.
 */
package VelviNor.Logix.enchantLimits;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class EnchantSanitizer {

    private static final MiniMessage MM = MiniMessage.miniMessage();

    /**
     * Sanitizes an item's enchantments, clamping them to their limits.
     *
     * @param item The item to sanitize.
     * @param player The player associated with the action (for messages and permissions), can be null.
     * @return True if the item was modified, false otherwise.
     */
    public static boolean sanitize(ItemStack item, Player player) {
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return false;
        }
        
        ItemMeta meta = item.getItemMeta();
        boolean changed = false;
        LimitManager limitManager = EnchantLimits.getInstance().getLimitManager();

        // Handle Enchanted Books
        if (meta instanceof EnchantmentStorageMeta bookMeta) {
            // The loop walks a copy, so adding or removing stored enchants on bookMeta never
            // alters the map being iterated.
            Map<Enchantment, Integer> storedEnchants = new HashMap<>(bookMeta.getStoredEnchants());
            
            for (Map.Entry<Enchantment, Integer> entry : storedEnchants.entrySet()) {
                Enchantment enchant = entry.getKey();
                int currentLevel = entry.getValue();
                int limit = getLimit(player, enchant, limitManager);

                if (currentLevel > limit) {
                    // A limit of zero or below removes the enchant instead of setting that level.
                    // For example, a limit of 3 and a level of 5 rewrites the level to 3, and the
                    // true flag permits any level the limit allows.
                    if (limit > 0) {
                        bookMeta.addStoredEnchant(enchant, limit, true);
                    } else {
                        bookMeta.removeStoredEnchant(enchant);
                    }
                    changed = true;
                }
            }
            if (changed) {
                item.setItemMeta(bookMeta);
            }
        }
        
        // Refresh meta for regular enchants check if we modified books
        if (changed) {
            meta = item.getItemMeta();
        }

        // Handle Regular Items
        Map<Enchantment, Integer> enchants = new HashMap<>(meta.getEnchants());
        boolean regularChanged = false;

        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            Enchantment enchant = entry.getKey();
            int currentLevel = entry.getValue();
            int limit = getLimit(player, enchant, limitManager);

            if (currentLevel > limit) {
                if (limit > 0) {
                    meta.addEnchant(enchant, limit, true);
                } else {
                    meta.removeEnchant(enchant);
                }
                regularChanged = true;
            }
        }
        
        if (regularChanged) {
            item.setItemMeta(meta);
            changed = true;
        }

        // The stamp is written only when a clamp happened. It stores the current epoch
        // milliseconds under the enchantlimits_checked key, and the meta is fetched fresh so that
        // the earlier writes are kept.
        if (changed) {
            // Re-fetch meta to apply PDC
            meta = item.getItemMeta();
            PersistentDataContainer data = meta.getPersistentDataContainer();
            NamespacedKey key = new NamespacedKey(EnchantLimits.getInstance(), "enchantlimits_checked");
            data.set(key, PersistentDataType.LONG, System.currentTimeMillis());
            item.setItemMeta(meta);
        }

        // Send message if changed
        if (changed && player != null) {
            String msg = EnchantLimits.getInstance().getConfig().getString("messages.scaled-down");
            if (msg != null && !msg.isEmpty()) {
                String loc = EnchantLimits.getInstance().getConfig().getString("warning-location", "ACTION_BAR");
                
                // Any warning-location value other than CHAT falls back to the action bar,
                // including unknown values.
                if ("CHAT".equalsIgnoreCase(loc)) {
                    player.sendMessage(MM.deserialize(msg));
                } else {
                    // Smart Action Bar
                    sendSmartActionBar(player, MM.deserialize(msg));
                }
            }
            
            // Play Sound
            String soundName = EnchantLimits.getInstance().getConfig().getString("sounds.clamp");
            if (soundName != null && !soundName.isEmpty()) {
                try {
                    // valueOf throws IllegalArgumentException for an unknown sound name, and it is
                    // ignored here, so a bad config entry simply plays nothing.
                    Sound sound = Sound.valueOf(soundName.toUpperCase());
                    player.playSound(player.getLocation(), sound, 0.5f, 1.0f);
                } catch (IllegalArgumentException ignored) {}
            }
        }

        return changed;
    }
    /**
     * Merges this message with any action-bar text already recorded for the same world tick,
     * because a second action bar sent in one tick would replace the first on screen. The shared
     * metadata keys let any plugin using them see the last text shown and the tick it was sent.
     */
    private static void sendSmartActionBar(Player player, Component message) {
        String keyTick = "vexor_actionbar_tick";
        String keyMsg = "vexor_actionbar_msg";
        
        // The world's full time serves as the tick counter. A stored tick equal to it means
        // something was already shown during this tick.
        long currentTick = player.getWorld().getFullTime();
        Component existing = null;
        
        if (player.hasMetadata(keyTick)) {
            for (MetadataValue val : player.getMetadata(keyTick)) {
                if (val.asLong() == currentTick) {
                    // Matches for ANY plugin that uses this key
                    Plugin owner = val.getOwningPlugin();
                    
                    // Try to find the corresponding message metadata from the same plugin
                    if (player.hasMetadata(keyMsg)) {
                        for (MetadataValue msgVal : player.getMetadata(keyMsg)) {
                            if (msgVal.getOwningPlugin().equals(owner)) {
                                try {
                                    // Use Gson serialization (JSON) to preserve formatting (colors, bold, etc.)
                                    String json = msgVal.asString();
                                    existing = GsonComponentSerializer.gson().deserialize(json);
                                } catch (Exception ignored) {
                                    // Ignore parsing errors if metadata is bad
                                }
                                break;
                            }
                        }
                    }
                    
                    if (existing != null) break;
                }
            }
        }
        
        // Add separator if existing
        Component finalMessage = message;
        if (existing != null) {
            // Check for duplicates
            String newText = MM.serialize(message);
            String oldText = MM.serialize(existing);
            
            // This is a plain substring check on the MiniMessage forms. If the current bar already
            // contains the new text, it is resent unchanged, so repeated clamps within one tick do
            // not stack. Otherwise texts A and B become "A | B".
            if (!oldText.contains(newText)) {
                // Use MiniMessage to append separator for styling
                finalMessage = existing.append(MM.deserialize(" <dark_gray>|</dark_gray> ")).append(message);
            } else {
                finalMessage = existing;
            }
        }
        
        player.sendActionBar(finalMessage);
        // Records what was just shown so that a later call in the same tick can append to it.
        updateMetadata(player, keyTick, keyMsg, currentTick, finalMessage);
    }
    
    /**
     * Bukkit keeps metadata values per owning plugin. These writes therefore replace only this
     * plugin's earlier entries and leave other plugins' values under the same keys untouched.
     */
    private static void updateMetadata(Player player, String keyTick, String keyMsg, long tick, Component comp) {
        Plugin plugin = EnchantLimits.getInstance();
        player.setMetadata(keyTick, new FixedMetadataValue(plugin, tick));
        // Store as JSON to preserve formatting
        player.setMetadata(keyMsg, new FixedMetadataValue(plugin, GsonComponentSerializer.gson().serialize(comp)));
    }

    /**
     * Resolves the effective cap in priority order. With no player, the server limit applies.
     * Otherwise any bypass returns Integer.MAX_VALUE, which no level can exceed; failing that, the
     * highest rank permission from 10 down to 1 wins; failing that, the server limit. Rank
     * permissions use only the key part, without the namespace. For example, holding both
     * enchantlimit.limit.sharpness.4 and .2 gives 4, even when the server limit is 5.
     */
    private static int getLimit(Player player, Enchantment enchant, LimitManager limitManager) {
        int serverLimit = limitManager.getLimit(enchant);
        if (player == null) return serverLimit; 

        NamespacedKey key = enchant.getKey();
        String namespace = key.getNamespace();
        String keyName = key.getKey();

        // 1. Global Bypass
        if (player.hasPermission("enchantlimit.bypass.*")) {
            return Integer.MAX_VALUE; 
        }

        // 2. Specific Bypass
        if (player.hasPermission("enchantlimit.bypass." + namespace + "." + keyName)) {
            return Integer.MAX_VALUE;
        }

        // 3. Custom Limit Permission (Rank system)
        // Check for enchantlimit.limit.<enchant>.<rank>
        // We iterate from high to low to find the highest allowed rank.
        int maxRankLimit = -1;
        for (int i = 10; i >= 1; i--) { // Check 10 down to 1
            String perm = "enchantlimit.limit." + keyName + "." + i;
            if (player.hasPermission(perm)) {
                maxRankLimit = i;
                break; // Found highest
            }
        }
        
        if (maxRankLimit != -1) {
            return maxRankLimit;
        }

        return serverLimit;
    }
}
