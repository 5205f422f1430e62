/*
 * Stand-in of Bukkit 1.8's InventoryView: the inventory a player has open; raw slots are those of that inventory.
 */
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Player getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.getTitle();
    }

    public InventoryType getType() {
        return top.getType();
    }

    public ItemStack getItem(int slot) {
        return top.getItem(slot);
    }

    public void setItem(int slot, ItemStack item) {
        top.setItem(slot, item);
    }
}
