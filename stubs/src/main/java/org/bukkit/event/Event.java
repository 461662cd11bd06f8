// Stand-in for Paper API 1.21.1: the stand-in host hands an event to every registered handler whose parameter type it fits.
package org.bukkit.event;

public abstract class Event {
}
