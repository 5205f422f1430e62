/*
 * Stand-in of Bukkit 1.8's Inventory: titled slots. setItem and addItem keep copies, and getItem hands out the item
 * in the slot itself, so a change to it shows in the inventory.
 */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * A plain class standing in for Bukkit's Inventory interface, with its slots in an array whose
 * size is fixed at construction.
 */
public class Inventory {
    /**
     * Every item stacks to 64 here, where Bukkit limits a stack by the item's own maximum and the
     * inventory's.
     */
    private static final int MAX_STACK = 64;

    private final InventoryType type;
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Fills the stacks of the same item first, then empty slots, as Bukkit does. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack != null && stack.isSimilar(items[i]) && stack.getAmount() < MAX_STACK) {
                    int moved = Math.min(left, MAX_STACK - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = firstEmpty(); slot >= 0 && left > 0; slot = firstEmpty()) {
                contents[slot] = items[i].clone();
                contents[slot].setAmount(Math.min(left, MAX_STACK));
                left -= contents[slot].getAmount();
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
