// Stand-in for Paper API 1.21.1: the stand-in's registry makes one per vanilla enchantment.
package org.bukkit.enchantments;

import org.bukkit.Keyed;

public abstract class Enchantment implements Keyed {
}
