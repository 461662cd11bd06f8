// Stand-in for Paper API 1.21.1: only the materials that the plug-in and its tests name.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BOW, DIAMOND_CHESTPLATE, ENCHANTED_BOOK, HOPPER,
    NETHERITE_PICKAXE, NETHERITE_SWORD;

    public boolean isAir() { return this == AIR; }
}
