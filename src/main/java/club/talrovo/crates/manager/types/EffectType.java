/*
 * The particle effects that the crate effect screen offers, by the id that EFFECT.TYPE stores.
 */
package club.talrovo.crates.manager.types;

import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.item.ItemCreator;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum EffectType {
    FLAME("flame", Material.BLAZE_POWDER),
    HEART("heart", Material.GOLDEN_APPLE),
    VILLAGER("villager", Material.EMERALD),
    NOTE("note", Material.NOTE_BLOCK),
    PORTAL("portal", Material.ENDER_PEARL),
    CLOUD("cloud", Material.FEATHER);

    private final String id;
    private final Material material;

    EffectType(String id, Material material) {
        this.id = id;
        this.material = material;
    }

    public String getId() {
        return this.id;
    }

    public String getDisplayName() {
        return CC.capitalize(this.id);
    }

    public ItemStack getItem(String crate) {
        return new ItemCreator(this.material).setAmount(1).setName(CC.getSecondaryColor() + getDisplayName())
                .setLore("", "&7&oClick to set " + getDisplayName() + " effect on " + crate + " Crate!").get();
    }
}
