/*
 * Stand-in of Bukkit 1.8's Action: the block clicks a player makes.
 */
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
