// Stand-in for Paper API 1.21.1: a villager or wandering trader.
package org.bukkit.entity;

public interface AbstractVillager {
}
