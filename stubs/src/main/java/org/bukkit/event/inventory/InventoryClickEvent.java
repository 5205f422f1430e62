/*
 * Stand-in of Bukkit 1.8's InventoryClickEvent: a click on a slot of the inventory a player has open.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
        this.view = view;
        this.slot = slot;
        this.click = click;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public int getSlot() {
        return slot;
    }

    public InventoryType.SlotType getSlotType() {
        // Always CONTAINER here, whatever the slot; Bukkit reports the clicked slot's real type.
        return InventoryType.SlotType.CONTAINER;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return view.getItem(slot);
    }

    public void setCurrentItem(ItemStack item) {
        view.setItem(slot, item);
    }
}
