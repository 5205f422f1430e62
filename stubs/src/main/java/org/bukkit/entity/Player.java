/*
 * Stand-in of Bukkit 1.8's Player: messages, sounds and inventories it is shown are printed on the console; an
 * operator holds every permission, anyone else none.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike Bukkit's Player interface, this class holds its own inventory, open view, op and sneaking
 * flags in fields.
 */
public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openInventory;
    private boolean op;
    private boolean sneaking;

    public Player(String name, Location location, Server server) {
        super(location, server);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + Server.text(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(inventory.getHeldItemSlot(), item);
    }

    /**
     * Location, volume and pitch are ignored, unlike in Bukkit.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + " hears] " + sound);
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = new InventoryView(inventory, this);
        server.print("[" + name + " opens] " + Server.describe(inventory));
        return openInventory;
    }

    public void closeInventory() {
        InventoryView view = openInventory;
        if (view != null) {
            openInventory = null;
            server.print("[" + name + " closes] \"" + Server.text(view.getTitle()) + "\"");
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    /**
     * Does nothing here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
