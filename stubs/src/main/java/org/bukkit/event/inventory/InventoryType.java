/*
 * Stand-in of Bukkit 1.8's InventoryType, with its SlotType.
 */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), DISPENSER(9), PLAYER(36);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }

    public enum SlotType {
        CONTAINER
    }
}
