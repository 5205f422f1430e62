/*
 * Stand-in of Bukkit 1.8's Entity: an id, a place in the world and its removal, shown on the console.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Entity {
    protected final Server server;
    private final int entityId;
    private final Location location;

    public Entity(Location location, Server server) {
        this.location = location.clone();
        this.server = server;
        this.entityId = server.nextEntityId();
    }

    public int getEntityId() {
        return entityId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void remove() {
        server.print("[entity " + entityId + " removed]");
    }
}
