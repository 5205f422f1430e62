/*
 * Stand-in of Bukkit 1.8's Sound: the sounds that the plugin plays and offers for keys.
 */
package org.bukkit;

public enum Sound {
    CLICK, ORB_PICKUP, VILLAGER_YES, VILLAGER_NO, FIREWORK_LAUNCH, LEVEL_UP, NOTE_PLING, CHEST_OPEN, ANVIL_LAND, CAT_MEOW
}
