/*
 * Runs a chest GUI for browsing enchantments by category and changing each one's limit through
 * LimitManager. Each open builds a fresh 54-slot inventory whose GenericHolder records the filter
 * flag, page, view and category. The click listener reads that holder back, and every navigation
 * click reopens the GUI with updated values. Buttons are found by fixed slot numbers, while
 * category and enchantment icons carry persistent-data tags that the click handler decodes. This
 * listener must be registered for its clicks to be handled.
 */
package VelviNor.Logix.enchantLimits.gui;

import VelviNor.Logix.enchantLimits.EnchantLimits;
import VelviNor.Logix.enchantLimits.LimitManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class AdminGUI implements Listener {

    private static final int INV_SIZE = 54;
    private static final MiniMessage MM = MiniMessage.miniMessage();
    private static final Component TITLE = MM.deserialize(
            "<gradient:#00ffee:#0099ff><bold>Enchantment Limits</bold></gradient>");

    /**
     * Both keys are built when the class first loads, so EnchantLimits.getInstance() must already
     * be usable at that point.
     */
    private static final NamespacedKey KEY_ENCHANT = new NamespacedKey(EnchantLimits.getInstance(), "enchant_key");
    private static final NamespacedKey KEY_CATEGORY = new NamespacedKey(EnchantLimits.getInstance(), "category_key");

    public enum ViewType {
        MAIN_MENU, CATEGORY_VIEW
    }

    /**
     * The first string of each keyword list ("sword", "armor", "tool", …) is itself matched as a
     * substring, just like the enchantment names after it.
     */
    public enum Category {
        COMBAT("Combat", Material.NETHERITE_SWORD, "<gradient:#ff5555:#aa0000><bold>",
                "sword", "sharpness", "bane_of_arthropods", "smite", "knockback", "fire_aspect", "looting", "sweeping_edge"),

        ARMOR("Armor", Material.DIAMOND_CHESTPLATE, "<gradient:#55ffff:#0099ff><bold>",
                "armor", "protection", "fire_protection", "blast_protection", "projectile_protection",
                "respiration", "aqua_affinity", "thorns", "depth_strider", "frost_walker", "soul_speed", "swift_sneak"),

        TOOLS("Tools & Utility", Material.NETHERITE_PICKAXE, "<gradient:#55ff55:#00aa00><bold>",
                "tool", "efficiency", "silk_touch", "fortune", "unbreaking", "mending", "lure", "luck_of_the_sea"),

        ARCHERY("Archery", Material.BOW, "<gradient:#ffff55:#ffaa00><bold>",
                "archery", "power", "punch", "flame", "infinity", "multishot", "piercing", "quick_charge"),

        MISC("Miscellaneous", Material.ENCHANTED_BOOK, "<gradient:#ff55ff:#aa00aa><bold>",
                "misc", "binding_curse", "vanishing_curse", "impaling", "channeling", "riptide", "loyalty");

        private final String displayName;
        private final Material icon;
        private final String gradient;
        private final List<String> keywords;

        Category(String displayName, Material icon, String gradient, String... keywords) {
            this.displayName = displayName;
            this.icon = icon;
            this.gradient = gradient;
            this.keywords = List.of(keywords);
        }

        public String getDisplayName() { return displayName; }
        public Material getIcon() { return icon; }
        public String getGradient() { return gradient; }

        /**
         * Substring match on the key's path, ignoring namespace, so "protection" also matches
         * "fire_protection" and "blast_protection".
         */
        public boolean contains(Enchantment enchant) {
            String key = enchant.getKey().getKey().toLowerCase();
            return keywords.stream().anyMatch(key::contains);
        }

        /**
         * The first matching category wins, checked in this order, and anything unmatched falls to
         * MISC without consulting MISC's own keywords. For example, "feather_falling" matches no
         * list and lands in MISC, while "fire_aspect" hits COMBAT before anything else is tried.
         */
        public static Category getCategory(Enchantment enchant) {
            if (COMBAT.contains(enchant)) return COMBAT;
            if (ARMOR.contains(enchant)) return ARMOR;
            if (TOOLS.contains(enchant)) return TOOLS;
            if (ARCHERY.contains(enchant)) return ARCHERY;
            return MISC;
        }
    }

    /**
     * Never backs a real inventory. It serves as a marker that onInventoryClick detects with
     * instanceof, and it carries the view state between reopenings.
     */
    private static class GenericHolder implements InventoryHolder {
        private final boolean filterHand;
        private final int page;
        private final ViewType viewType;
        private final Category category;

        public GenericHolder(boolean filterHand, int page, ViewType viewType, Category category) {
            this.filterHand = filterHand;
            this.page = page;
            this.viewType = viewType;
            this.category = category;
        }

        @Override public Inventory getInventory() { return null; }
        public boolean isFilterHand() { return filterHand; }
        public int getPage() { return page; }
        public ViewType getViewType() { return viewType; }
        public Category getCategory() { return category; }
    }

    /**
     * selectedCategory may be null only for MAIN_MENU, because the category title reads its
     * gradient and name. The gradient prefix opens gradient and bold tags, which the appended
     * suffix closes.
     */
    public void open(Player player, boolean filterHand, int page, ViewType viewType, Category selectedCategory) {
        // Dynamic Title: If in main menu, use main title. If in category, use category gradient + name.
        Component title = (viewType == ViewType.MAIN_MENU) ? TITLE :
                MM.deserialize(selectedCategory.getGradient() + selectedCategory.getDisplayName() + "</bold></gradient>");

        Inventory inv = Bukkit.createInventory(
                new GenericHolder(filterHand, page, viewType, selectedCategory),
                INV_SIZE, title
        );

        LimitManager limitManager = EnchantLimits.getInstance().getLimitManager();

        ItemStack glass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta gMeta = glass.getItemMeta();
        gMeta.displayName(Component.empty());
        glass.setItemMeta(gMeta);

        // Every slot starts as unnamed glass, and the render methods overwrite only the slots they
        // use. Leftover glass has no tag, so clicking it does nothing.
        for (int i = 0; i < INV_SIZE; i++) {
            inv.setItem(i, glass);
        }

        if (viewType == ViewType.MAIN_MENU) {
            renderMainMenu(inv);
        } else {
            renderCategoryView(player, inv, filterHand, page, selectedCategory, limitManager);
        }

        player.openInventory(inv);
        playSound(player, "ui-click");
    }

    private void renderMainMenu(Inventory inv) {
        Category[] categories = Category.values();
        // These are the middle five slots of the third row. The loop stops at the shorter of the
        // two arrays.
        int[] slots = {20, 21, 22, 23, 24};

        for (int i = 0; i < categories.length && i < slots.length; i++) {
            inv.setItem(slots[i], createCategoryIcon(categories[i]));
        }
    }

    private void renderCategoryView(Player player, Inventory inv, boolean filterHand, int page, Category selectedCategory, LimitManager limitManager) {
        List<Enchantment> enchants;

        // The hand filter lists only enchantments on the main-hand item, and an empty hand gives
        // an empty page. Both branches keep only the selected category and sort alphabetically by
        // key path.
        if (filterHand) {
            ItemStack hand = player.getInventory().getItemInMainHand();
            if (hand != null && !hand.getType().isAir()) {
                enchants = hand.getEnchantments().keySet().stream()
                        .filter(e -> Category.getCategory(e) == selectedCategory)
                        .sorted(Comparator.comparing(e -> e.getKey().getKey()))
                        .collect(Collectors.toList());
            } else {
                enchants = new ArrayList<>();
            }
        } else {
            enchants = StreamSupport.stream(Registry.ENCHANTMENT.spliterator(), false)
                    .filter(e -> Category.getCategory(e) == selectedCategory)
                    .sorted(Comparator.comparing(e -> e.getKey().getKey()))
                    .collect(Collectors.toList());
        }

        // These 28 slots form the inner 7x4 grid, leaving a one-slot border plus the bottom row
        // for buttons.
        int[] itemSlots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43};
        int itemsPerPage = itemSlots.length;

        // For example, 30 enchantments give ceil(30/28) = 2 pages, and page 1 shows indexes 28 and
        // 29 in slots 10 and 11. An empty list still counts as one page. The clamp keeps an
        // out-of-range page (such as after the hand item changes) inside 0..totalPages-1.
        int totalPages = (int) Math.ceil((double) enchants.size() / itemsPerPage);
        if (totalPages == 0) totalPages = 1;
        if (page < 0) page = 0;
        if (page >= totalPages) page = totalPages - 1;

        int startIndex = page * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, enchants.size());

        for (int i = startIndex; i < endIndex; i++) {
            Enchantment enchant = enchants.get(i);
            int slot = itemSlots[i - startIndex];
            int limit = limitManager.getLimit(enchant);
            inv.setItem(slot, createIcon(enchant, limit));
        }

        // Navigation
        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta m = prev.getItemMeta();
            m.displayName(MM.deserialize("<yellow>« Previous Page</yellow>"));
            prev.setItemMeta(m);
            inv.setItem(45, prev);
        }

        if (page < totalPages - 1) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta m = next.getItemMeta();
            m.displayName(MM.deserialize("<yellow>Next Page »</yellow>"));
            next.setItemMeta(m);
            inv.setItem(53, next);
        }

        ItemStack back = new ItemStack(Material.BARRIER);
        ItemMeta bMeta = back.getItemMeta();
        bMeta.displayName(MM.deserialize("<red><bold>« Back to Menu</bold></red>"));
        back.setItemMeta(bMeta);
        inv.setItem(49, back);

        ItemStack filterBtn = new ItemStack(Material.HOPPER);
        ItemMeta fMeta = filterBtn.getItemMeta();
        fMeta.displayName(MM.deserialize(filterHand ? "<gold>Filter: <green>Hand Item</green></gold>" : "<gold>Filter: <yellow>All Enchants</yellow></gold>"));
        fMeta.lore(List.of(MM.deserialize("<gray>Click to toggle view.</gray>")));
        filterBtn.setItemMeta(fMeta);
        inv.setItem(48, filterBtn);
    }

    private ItemStack createCategoryIcon(Category category) {
        ItemStack item = new ItemStack(category.getIcon());
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();

        // Stores the enum constant name, which the click handler turns back into a Category with
        // valueOf.
        pdc.set(KEY_CATEGORY, PersistentDataType.STRING, category.name());

        // Turning italic off overrides the client's default italic styling of custom item names.
        meta.displayName(MM.deserialize(category.getGradient() + category.getDisplayName() + "</bold></gradient>").decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(MM.deserialize("<gray>Manage limits for " + category.getDisplayName().toLowerCase() + ".</gray>"));
        lore.add(Component.empty());
        lore.add(MM.deserialize("<yellow>▸ Click to Edit</yellow>"));

        meta.lore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createIcon(Enchantment enchant, int limit) {
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer pdc = meta.getPersistentDataContainer();

        // Stores the full "namespace:key" form so NamespacedKey.fromString can look it up again in
        // the registry.
        pdc.set(KEY_ENCHANT, PersistentDataType.STRING, enchant.getKey().toString());

        String keyName = enchant.getKey().getKey();
        // Replaces underscores with spaces and capitalises only the first letter, for example
        // "fire_aspect" becomes "Fire aspect".
        keyName = keyName.replace("_", " ").substring(0, 1).toUpperCase() + keyName.replace("_", " ").substring(1);

        meta.displayName(MM.deserialize("<gradient:#55ffff:#00aa00>" + keyName + "</gradient>").decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(MM.deserialize("<gray>Namespace: <dark_gray>" + enchant.getKey().getNamespace()));
        lore.add(Component.empty());
        // A limit of 0 is shown as red DISABLED, and any other value is shown in green as a
        // number.
        String limitColor = limit == 0 ? "<red>" : "<green>";
        String limitText = limit == 0 ? "DISABLED" : String.valueOf(limit);
        lore.add(MM.deserialize("<gray>Limit: " + limitColor + limitText + "</gray>"));
        lore.add(Component.empty());

        lore.add(MM.deserialize("<yellow>Left-Click: <green>+1</green>"));
        lore.add(MM.deserialize("<yellow>Right-Click: <red>-1</red>"));
        lore.add(MM.deserialize("<yellow>Drop Key (Q): <dark_red>Disable (0)</dark_red>"));
        lore.add(MM.deserialize("<yellow>Shift-Left: <green>+5</green>"));

        meta.lore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The test is on the top inventory's holder, so while this GUI is open every click is
        // cancelled, even one in the player's own inventory.
        if (!(event.getView().getTopInventory().getHolder() instanceof GenericHolder holder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        // Back and filter buttons exist only in the category view. In the main menu those slots
        // hold glass and fall through to the category-tag check. Toggling the filter resets to
        // page 0.
        if (event.getSlot() == 49 && holder.getViewType() == ViewType.CATEGORY_VIEW) {
            open(player, holder.isFilterHand(), 0, ViewType.MAIN_MENU, null);
            return;
        }

        if (event.getSlot() == 48 && holder.getViewType() == ViewType.CATEGORY_VIEW) {
            open(player, !holder.isFilterHand(), 0, ViewType.CATEGORY_VIEW, holder.getCategory());
            return;
        }

        // The material check ignores the glass that fills 45 and 53 when no arrow is shown.
        if (event.getSlot() == 45 && clicked.getType() == Material.ARROW) {
            open(player, holder.isFilterHand(), holder.getPage() - 1, holder.getViewType(), holder.getCategory());
            return;
        }
        if (event.getSlot() == 53 && clicked.getType() == Material.ARROW) {
            open(player, holder.isFilterHand(), holder.getPage() + 1, holder.getViewType(), holder.getCategory());
            return;
        }

        // Clicks on glass find no tag and do nothing. A tag that is not a valid enum name is
        // ignored.
        if (holder.getViewType() == ViewType.MAIN_MENU) {
            PersistentDataContainer pdc = clicked.getItemMeta().getPersistentDataContainer();
            String catStr = pdc.get(KEY_CATEGORY, PersistentDataType.STRING);
            if (catStr != null) {
                try {
                    Category cat = Category.valueOf(catStr);
                    open(player, holder.isFilterHand(), 0, ViewType.CATEGORY_VIEW, cat);
                } catch (IllegalArgumentException ignored) {}
            }
            return;
        }

        // From here on the view is CATEGORY_VIEW. Only tagged books whose key still resolves in
        // the enchantment registry are edited.
        if (clicked.getType() != Material.ENCHANTED_BOOK) return;
        if (!clicked.hasItemMeta()) return;

        PersistentDataContainer pdc = clicked.getItemMeta().getPersistentDataContainer();
        String keyStr = pdc.get(KEY_ENCHANT, PersistentDataType.STRING);
        if (keyStr == null) return;

        NamespacedKey key = NamespacedKey.fromString(keyStr);
        if (key == null) return;
        Enchantment found = Registry.ENCHANTMENT.get(key);
        if (found == null) return;

        LimitManager limitManager = EnchantLimits.getInstance().getLimitManager();
        int current = limitManager.getLimit(found);
        int change = 0;

        // Drop subtracts the whole current value, so the result is 0. Shift-left adds 5, while
        // shift-right and other click types leave change at 0. Plain left adds 1 and plain right
        // subtracts 1.
        if (event.getClick() == ClickType.DROP || event.getClick() == ClickType.CONTROL_DROP) {
            // Drop key disables the enchantment by bringing the limit down to 0
            change = -current;
        } else {
            if (event.isShiftClick()) {
                if (event.isLeftClick()) change = 5;
            } else {
                if (event.isLeftClick()) change = 1;
                if (event.isRightClick()) change = -1;
            }
        }

        // Limits floor at 0, and no upper bound is applied here. For example, current 0 with a
        // right-click gives max(0, -1) = 0, which equals current, so nothing is saved, no sound
        // plays and no message is sent. Current 2 with shift-left gives 7.
        int newLimit = Math.max(0, current + change);

        if (newLimit != current) {
            limitManager.setLimit(found, newLimit);
            // Only the clicked icon is rebuilt in place rather than the whole GUI reopened, so the
            // page and the other slots stay as they are.
            event.getInventory().setItem(event.getSlot(), createIcon(found, newLimit));
            playSound(player, "ui-success");

            String msg = EnchantLimits.getInstance().getConfig().getString("messages.gui-set-limit");
            String prefix = EnchantLimits.getInstance().getConfig().getString("messages.prefix");
            if (msg != null) {
                // Placeholders are replaced as plain text before MiniMessage parsing, so any tags
                // inside the prefix are parsed too. A missing prefix becomes an empty string, and
                // a missing message sends nothing.
                msg = msg.replace("<prefix>", prefix != null ? prefix : "")
                        .replace("<enchantment>", found.getKey().getKey())
                        .replace("<limit>", String.valueOf(newLimit));
                player.sendMessage(MM.deserialize(msg));
            }
        }
    }

    /**
     * Looks up the config path "sounds.<configKey>" and upper-cases the value to match a Sound
     * constant name. A missing or empty value plays nothing. Any exception from the lookup or the
     * playback is swallowed, so a bad name only silences the sound. Volume and pitch are both 1.
     */
    private void playSound(Player player, String configKey) {
        String soundName = EnchantLimits.getInstance().getConfig().getString("sounds." + configKey);
        if (soundName != null && !soundName.isEmpty()) {
            try {
                player.playSound(player.getLocation(), Sound.valueOf(soundName.toUpperCase()), 1.0f, 1.0f);
            } catch (Exception ignored) {}
        }
    }
}
