/*
 * Stand-in of Bukkit 1.8's InventoryHolder.
 */
package org.bukkit.inventory;

public interface InventoryHolder {
}
