/*
 * Stand-in of Bukkit 1.8's ClickType: the mouse buttons, with shift.
 */
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE;

    public boolean isLeftClick() {
        return this == LEFT || this == SHIFT_LEFT;
    }

    public boolean isRightClick() {
        return this == RIGHT || this == SHIFT_RIGHT;
    }

    public boolean isCreativeAction() {
        return this == MIDDLE;
    }
}
