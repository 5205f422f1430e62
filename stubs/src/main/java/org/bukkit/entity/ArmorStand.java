/*
 * Stand-in of Bukkit 1.8's ArmorStand: its name and helmet are shown on the console; visibility, gravity and name
 * visibility show nowhere here, so they are taken and not kept.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {
    public ArmorStand(Location location, Server server) {
        super(location, server);
    }

    public void setVisible(boolean visible) {
    }

    public void setGravity(boolean gravity) {
    }

    public void setCustomNameVisible(boolean customNameVisible) {
    }

    public void setCustomName(String name) {
        server.print("[entity " + getEntityId() + " named] \"" + Server.text(name) + "\"");
    }

    public void setHelmet(ItemStack item) {
        server.print("[entity " + getEntityId() + " wears] " + Server.describe(item));
    }
}
