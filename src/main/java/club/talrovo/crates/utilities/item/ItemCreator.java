/*
 * Builds an ItemStack step by step; names and lore take '&' colour codes.
 */
package club.talrovo.crates.utilities.item;

import club.talrovo.crates.utilities.CC;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCreator {

    /**
     * The one stack that every setter changes; get returns this same stack, not a copy.
     */
    private final ItemStack itemStack;

    public ItemCreator(Material material) {
        this.itemStack = new ItemStack(material);
    }

    public ItemCreator setAmount(int amount) {
        this.itemStack.setAmount(amount);
        return this;
    }

    public ItemCreator setName(String name) {
        // getItemMeta hands back a copy, so each setter edits that copy and writes it back;
        // without setItemMeta the change would be lost.
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.setDisplayName(CC.translate(name));
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemCreator setLore(String... lore) {
        ItemMeta meta = this.itemStack.getItemMeta();
        // Each line is colour-translated, and an empty string gives a blank lore line.
        meta.setLore(CC.translate(Arrays.asList(lore)));
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemCreator setDurability(int durability) {
        // The value is cast to short, so values beyond 32767 wrap.
        this.itemStack.setDurability((short) durability);
        return this;
    }

    public ItemStack get() {
        return this.itemStack;
    }
}
