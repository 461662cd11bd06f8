// Stand-in for Paper API 1.21.1: item meta. An enchanted book's is an EnchantmentStorageMeta; every meta is Repairable.
package standin;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInMeta implements Repairable {
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Data data = new Data();
    private Component displayName;
    private List<Component> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private int repairCost;

    public static ItemMeta of(Material type) { return type == Material.ENCHANTED_BOOK ? new Book() : new StandInMeta(); }

    @Override public Map<Enchantment, Integer> getEnchants() { return Map.copyOf(enchants); }
    /**
     * ignoreLevelRestriction is ignored here, while Bukkit refuses a level above the maximum when
     * the flag is false.
     */
    @Override public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) { return put(enchants, ench, level); }
    @Override public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }
    @Override public void displayName(Component displayName) { this.displayName = displayName; }
    @Override public List<Component> lore() { return lore; }
    @Override public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    @Override public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }
    @Override public int getRepairCost() { return repairCost; }
    @Override public void setRepairCost(int cost) { repairCost = cost; }

    /** Vanilla level bounds are not known here, so every level is taken. */
    private static boolean put(Map<Enchantment, Integer> map, Enchantment ench, int level) {
        Integer old = map.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public StandInMeta clone() {
        try {
            StandInMeta copy = (StandInMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.data = new Data();
            copy.data.values.putAll(data.values);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static class Book extends StandInMeta implements EnchantmentStorageMeta {
        private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        @Override public Map<Enchantment, Integer> getStoredEnchants() { return Map.copyOf(stored); }
        @Override public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) { return put(stored, ench, level); }
        @Override public boolean removeStoredEnchant(Enchantment ench) { return stored.remove(ench) != null; }

        @Override
        public Book clone() {
            Book copy = (Book) super.clone();
            copy.stored = new LinkedHashMap<>(stored);
            return copy;
        }
    }

    static class Data implements PersistentDataContainer {
        private final Map<NamespacedKey, Object> values = new HashMap<>();

        @Override public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }
        /**
         * A value stored with another type throws ClassCastException here, while Bukkit throws
         * IllegalArgumentException.
         */
        @Override public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) { return type.getComplexType().cast(values.get(key)); }
    }
}
