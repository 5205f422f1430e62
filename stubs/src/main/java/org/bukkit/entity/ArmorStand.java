/*
 * Stand-in of Bukkit 1.8's ArmorStand: the settings a hologram line gives it; its name and helmet are shown on the console.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {
    private boolean visible = true;
    private boolean gravity = true;
    private boolean customNameVisible;

    public ArmorStand(Location location, Server server) {
        super(location, server);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setCustomName(String name) {
        server.print("[entity " + getEntityId() + " named] \"" + Server.text(name) + "\"");
    }

    public void setHelmet(ItemStack item) {
        server.print("[entity " + getEntityId() + " wears] " + Server.describe(item));
    }
}
