/*
 * Stand-in of Bukkit 1.8's Effect: the particle effects that World.playEffect plays over crates.
 */
package org.bukkit;

public enum Effect {
    FLAME, HEART, HAPPY_VILLAGER, NOTE, PORTAL, CLOUD
}
