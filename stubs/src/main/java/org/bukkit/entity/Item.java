/*
 * Stand-in of Bukkit 1.8's Item: a dropped item entity.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Item extends Entity {
    public Item(Location location, Server server) {
        super(location, server);
    }
}
