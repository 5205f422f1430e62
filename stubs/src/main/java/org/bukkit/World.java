/*
 * Stand-in of Bukkit 1.8's World: its blocks, kept in a file of the run folder between starts, and the items dropped,
 * particles played and entities spawned in it, each shown on the console.
 */
package org.bukkit;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.util.Properties;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's World interface, this class keeps block types as names in a Properties map keyed
 * "x,y,z", read from the file when built and written by save, and a position never set reads as
 * AIR.
 */
public class World {
    private final String name;
    private final Server server;
    private final File file;
    private final Properties blocks = new Properties();

    public World(String name, Server server, File file) {
        this.name = name;
        this.server = server;
        this.file = file;
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                blocks.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    /** Host side: keeps the blocks for the next start. */
    public void save() throws IOException {
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            blocks.store(out, "blocks of world " + name);
        }
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return Material.valueOf(blocks.getProperty(x + "," + y + "," + z, "AIR"));
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.setProperty(x + "," + y + "," + z, type.name());
    }

    public Item dropItem(Location location, ItemStack item) {
        server.print("[item dropped] " + Server.describe(item) + " at " + location);
        return spawn(location, Item.class);
    }

    /**
     * The data argument is ignored and no particle is shown, only a console line.
     */
    public void playEffect(Location location, Effect effect, int data) {
        server.print("[particle] " + effect + " at " + location);
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(Location.class, Server.class);
            T entity = constructor.newInstance(location, server);
            server.print("[entity " + entity.getEntityId() + " spawned] " + type.getSimpleName() + " at " + location);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type, e);
        }
    }
}
