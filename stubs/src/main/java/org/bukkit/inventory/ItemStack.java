/*
 * Stand-in of Bukkit 1.8's ItemStack: type, amount, data value and meta. isSimilar compares all but the amount, and
 * serialize/deserialize give the mapping that a YAML file keeps.
 */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta.clone();
    }

    /**
     * Always returns true here, whereas Bukkit returns false when the meta does not fit the item's
     * material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null || itemMeta.isEmpty() ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && (meta == null ? other.meta == null : meta.equals(other.meta));
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        // Bukkit's serialize leaves out this "==" entry, which its YAML writer adds, and keeps the
        // meta as its own serialized object with its own type key rather than a plain map.
        out.put(SERIALIZED_TYPE_KEY, "org.bukkit.inventory.ItemStack");
        out.put("type", type.name());
        if (durability != 0) {
            out.put("damage", (int) durability);
        }
        if (amount != 1) {
            out.put("amount", amount);
        }
        if (meta != null) {
            Map<String, Object> metaMap = new LinkedHashMap<>();
            if (meta.hasDisplayName()) {
                metaMap.put("display-name", meta.getDisplayName());
            }
            if (meta.hasLore()) {
                metaMap.put("lore", meta.getLore());
            }
            if (!meta.getEnchants().isEmpty()) {
                Map<String, Object> enchants = new LinkedHashMap<>();
                meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.getName(), level));
                metaMap.put("enchants", enchants);
            }
            out.put("meta", metaMap);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        Number damage = (Number) args.getOrDefault("damage", 0);
        Number amount = (Number) args.getOrDefault("amount", 1);
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("type")), amount.intValue(), damage.shortValue());
        Map<String, Object> metaMap = (Map<String, Object>) args.get("meta");
        if (metaMap != null) {
            ItemMeta itemMeta = new ItemMeta();
            itemMeta.setDisplayName((String) metaMap.get("display-name"));
            itemMeta.setLore((List<String>) metaMap.get("lore"));
            Map<String, Object> enchants = (Map<String, Object>) metaMap.get("enchants");
            if (enchants != null) {
                enchants.forEach((name, level) -> itemMeta.addEnchant(Enchantment.getByName(name), ((Number) level).intValue(), true));
            }
            item.setItemMeta(itemMeta);
        }
        return item;
    }
}
