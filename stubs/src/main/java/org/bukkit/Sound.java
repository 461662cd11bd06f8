// Stand-in for Paper API 1.21.1: only the sounds that config.yml names.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_BREAK, UI_BUTTON_CLICK
}
