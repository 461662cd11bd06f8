// Stand-in for Paper API 1.21.1: a position in a world. Nothing here reads a position back, so none is kept.
package org.bukkit;

public class Location {
    public Location(World world, double x, double y, double z) {}
}
