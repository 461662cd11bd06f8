// Stand-in for Paper API 1.21.1: the enchantment registry, filled with the vanilla enchantments.
package org.bukkit;

import org.bukkit.enchantments.Enchantment;
import standin.StandInRegistry;

public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<Enchantment> ENCHANTMENT = new StandInRegistry();

    T get(NamespacedKey key);
}
