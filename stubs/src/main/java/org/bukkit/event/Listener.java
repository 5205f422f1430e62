/*
 * Stand-in of Bukkit 1.8's Listener.
 */
package org.bukkit.event;

public interface Listener {
}
