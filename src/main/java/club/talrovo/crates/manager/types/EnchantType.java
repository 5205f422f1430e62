/*
 * The enchantments that the key enchant screen offers; DURABILITY is the default of a new crate.
 */
package club.talrovo.crates.manager.types;

import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.item.ItemCreator;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public enum EnchantType {
    /**
     * The enum name is what KEY.ENCHANT.TYPE stores, such as DURABILITY; the third argument is
     * only the name that players see.
     */
    DURABILITY(Enchantment.DURABILITY, Material.ANVIL, "Unbreaking"),
    DAMAGE_ALL(Enchantment.DAMAGE_ALL, Material.DIAMOND_SWORD, "Sharpness"),
    DIG_SPEED(Enchantment.DIG_SPEED, Material.IRON_PICKAXE, "Efficiency"),
    LOOT_BONUS_BLOCKS(Enchantment.LOOT_BONUS_BLOCKS, Material.EMERALD, "Fortune"),
    PROTECTION_ENVIRONMENTAL(Enchantment.PROTECTION_ENVIRONMENTAL, Material.BOOK, "Protection"),
    KNOCKBACK(Enchantment.KNOCKBACK, Material.SLIME_BALL, "Knockback");

    private final Enchantment enchantment;
    private final Material material;
    private final String displayName;

    EnchantType(Enchantment enchantment, Material material, String displayName) {
        this.enchantment = enchantment;
        this.material = material;
        this.displayName = displayName;
    }

    /**
     * The Bukkit enchantment behind the entry; the Sharpness entry, for example, is
     * Enchantment.DAMAGE_ALL.
     */
    public Enchantment getEnchantment() {
        return this.enchantment;
    }

    /**
     * The material is only the screen icon, so the Fortune entry shows an emerald; the name and
     * lore use the display name rather than the enum name.
     */
    public ItemStack getItem() {
        return new ItemCreator(this.material).setAmount(1).setName(CC.getSecondaryColor() + this.displayName)
                .setLore("", "&7&oClick to select " + this.displayName + " enchant!").get();
    }
}
