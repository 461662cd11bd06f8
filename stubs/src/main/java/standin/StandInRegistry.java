// Stand-in for Paper API 1.21.1: the enchantment registry, holding the vanilla 1.21.1 enchantments.
package standin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;

public class StandInRegistry implements Registry<Enchantment> {
    private static final String VANILLA = "aqua_affinity bane_of_arthropods binding_curse blast_protection breach channeling"
            + " density depth_strider efficiency feather_falling fire_aspect fire_protection flame fortune frost_walker"
            + " impaling infinity knockback looting loyalty luck_of_the_sea lure mending multishot piercing power"
            + " projectile_protection protection punch quick_charge respiration riptide sharpness silk_touch smite"
            + " soul_speed sweeping_edge swift_sneak thorns unbreaking vanishing_curse wind_burst";

    private final Map<NamespacedKey, Enchantment> enchantments = new LinkedHashMap<>();

    public StandInRegistry() {
        for (String name : VANILLA.split(" ")) {
            NamespacedKey key = new NamespacedKey(NamespacedKey.MINECRAFT, name);
            // The list is fixed to the vanilla names, so unlike Paper, enchantments that data
            // packs add never appear here.
            enchantments.put(key, new Enchantment() {
                @Override public NamespacedKey getKey() { return key; }
                @Override public String toString() { return key.toString(); }
            });
        }
    }

    @Override public Enchantment get(NamespacedKey key) { return enchantments.get(key); }
    @Override public Iterator<Enchantment> iterator() { return enchantments.values().iterator(); }
}
