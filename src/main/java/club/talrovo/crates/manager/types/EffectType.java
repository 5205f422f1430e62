/*
 * The particle effects that the crate effect screen offers; EFFECT.TYPE stores the id, the name in lower case.
 */
package club.talrovo.crates.manager.types;

import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.item.ItemCreator;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum EffectType {
    FLAME(Material.BLAZE_POWDER),
    HEART(Material.GOLDEN_APPLE),
    VILLAGER(Material.EMERALD),
    NOTE(Material.NOTE_BLOCK),
    PORTAL(Material.ENDER_PEARL),
    CLOUD(Material.FEATHER);

    /**
     * The icon shown on the effect screen; it plays no part in the particle itself.
     */
    private final Material material;

    EffectType(Material material) {
        this.material = material;
    }

    /**
     * The stored id: FLAME gives "flame", which ParticleEffect.fromName finds again, ignoring
     * case.
     */
    public String getId() {
        return this.name().toLowerCase();
    }

    /**
     * VILLAGER shows as "Villager".
     */
    public String getDisplayName() {
        return CC.capitalize(this.name());
    }

    /**
     * The crate name enters the lore as given, so the caller decides its case, and any '&' codes
     * in it are translated.
     */
    public ItemStack getItem(String crate) {
        return new ItemCreator(this.material).setAmount(1).setName(CC.getSecondaryColor() + getDisplayName())
                .setLore("", "&7&oClick to set " + getDisplayName() + " effect on " + crate + " Crate!").get();
    }
}
