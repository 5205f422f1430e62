/*
 * The sounds that the key sound screen offers; FIREWORK_LAUNCH is the default of a new crate.
 */
package club.talrovo.crates.manager.types;

import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.item.ItemCreator;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

public enum SoundType {
    /**
     * The enum name is what KEY.SOUND.TYPE stores, such as FIREWORK_LAUNCH; the material is only
     * the screen icon.
     */
    FIREWORK_LAUNCH(Sound.FIREWORK_LAUNCH, Material.FIREWORK),
    LEVEL_UP(Sound.LEVEL_UP, Material.EXP_BOTTLE),
    NOTE_PLING(Sound.NOTE_PLING, Material.NOTE_BLOCK),
    CHEST_OPEN(Sound.CHEST_OPEN, Material.CHEST),
    ANVIL_LAND(Sound.ANVIL_LAND, Material.ANVIL),
    CAT_MEOW(Sound.CAT_MEOW, Material.RAW_FISH);

    private final Sound sound;
    private final Material material;

    SoundType(Sound sound, Material material) {
        this.sound = sound;
        this.material = material;
    }

    public Sound getSound() {
        return this.sound;
    }

    public ItemStack getItem() {
        // Unlike the other screens' items, the name and lore show the sound constant's own name,
        // for example "Click to select CHEST_OPEN sound!", with no friendlier label.
        return new ItemCreator(this.material).setAmount(1).setName(CC.getSecondaryColor() + this.sound)
                .setLore("", "&7&oClick to select " + this.sound + " sound!").get();
    }
}
