// Stand-in for Paper API 1.21.1: only the flags that the plug-in names.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES, HIDE_ENCHANTS, HIDE_ADDITIONAL_TOOLTIP
}
