/*
 * Builds the clickable ItemStack icons shown in the crate editor menus. Each icon reads the
 * current setting of a named crate from the shared CrateManager and shows it in the name or lore.
 * Almost every method follows one pattern: create an ItemCreator for a material, set amount,
 * durability, name and lore, then return get(). Toggle icons pick REDSTONE_TORCH_ON for enabled
 * and LEVER for disabled, and placeholder icons reuse the crate's own material and data value.
 * Nothing is cached, so a menu must call a method again after a setting changes to show the new
 * value.
 */
package club.talrovo.crates.manager;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.item.ItemCreator;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {
    /**
     * Resolved once, when this manager is constructed. Crates.getInstance() must already hold its
     * CrateManager at that point, and a CrateManager swapped in later is not seen here.
     */
    private final CrateManager crateManager = Crates.getInstance().getCrateManager();

    public ItemStack getCrateBroadcastStatus(String input) {
        // The enabled flag is read twice, once for the icon and once for the lore text. True gives
        // REDSTONE_TORCH_ON with &aEnable, and false gives LEVER with &cDisable. The key enchant,
        // key sound and hologram item toggles use the same scheme.
        ItemCreator builder = new ItemCreator(crateManager.isCrateBroadcastMessage(input) ? Material.REDSTONE_TORCH_ON : Material.LEVER);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + "Broadcast Status");
        // Lore is written with & colour codes, like the name. The empty strings act as blank
        // spacer lines around the status line.
        builder.setLore("",
                CC.getSecondaryColor() + "Status&7: " + (crateManager.isCrateBroadcastMessage(input) ? "&aEnable" : "&cDisable"),
                "",
                "&7&oClick to toggle Broadcast Status!");
        return builder.get();
    }

    public ItemStack getCrateKeyEnchantStatus(String input) {
        ItemCreator builder = new ItemCreator(crateManager.isCrateKeyEnchant(input) ? Material.REDSTONE_TORCH_ON : Material.LEVER);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + "Enchant Status");
        builder.setLore("",
                CC.getSecondaryColor() + "Status&7: " + (crateManager.isCrateKeyEnchant(input) ? "&aEnable" : "&cDisable"),
                "",
                "&7&oClick to toggle Enchant Status!");
        return builder.get();
    }

    public ItemStack getCrateKeyRenameSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.NAME_TAG);
        builder.setAmount(1);
        // The crate name goes into both the title and the click hint, so input "Vote" gives the
        // title "Vote Key Displayname". The stored display name follows &r, which drops the
        // secondary colour so the name shows with its own formatting.
        builder.setName(CC.getSecondaryColor() + input + " Key Displayname");
        builder.setLore("",
                CC.getSecondaryColor() + "Displayname&7: &r" + crateManager.getCrateKeyDisplayName(input),
                "",
                "&7&oClick to edit " + input + " Key Displayname!");
        return builder.get();
    }

    /**
     * Entry for one crate in a list. The icon copies the crate's material and data value, and the
     * lore says left-click edits and right-click deletes. Unlike most icons here, no amount is
     * set, so the stack count is whatever ItemCreator starts with.
     */
    public ItemStack getCrateItem(String input) {
        ItemCreator builder = new ItemCreator(crateManager.getCrateMaterial(input));
        builder.setDurability(crateManager.getCrateData(input));
        builder.setName(CC.getSecondaryColor() + input);
        builder.setLore("&7&m------------------", "&aLeft-Click to edit &a&l" + input, "&cRight-Click to delete &c&l" + input, "&7&m------------------");
        return builder.get();
    }

    /**
     * Unlike the other methods, this reads a stored prize item straight from CrateFile at
     * CRATES.<crate>.INVENTORY.ITEMS.<itemId>.ITEM and appends a status line for its commands.
     * That path must hold an item stack, because clone is called on the result.
     */
    public ItemStack getCrateItemCommands(String crateName, String itemId) {
        // Cloning keeps the lore edits below off the stack held by the configuration.
        ItemStack item = CrateFile.getConfig().getItemStack("CRATES." + crateName + ".INVENTORY.ITEMS." + itemId + ".ITEM").clone();
        boolean status = crateManager.getStatusItemCommands(crateName, itemId);
        ItemMeta meta = item.getItemMeta();
        // Both branches append the same two lines, a blank spacer and the status. Only the
        // starting list differs: the existing lore, or a new empty list. For lore ["Rare"] with
        // status true, the result is ["Rare", "", <secondary colour>Status: Enable] after
        // translation.
        if (meta.hasLore()) {
            List<String> list = meta.getLore();
            // These lines go through CC.translate here because the meta is edited directly, not
            // through ItemCreator. The list is written back with setLore, so the change holds
            // whether or not getLore returned a copy.
            list.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Status&7: " + (status ? "&aEnable" : "&cDisable"))));
            meta.setLore(list);
        } else {
            List<String> list = Lists.newArrayList();
            list.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Status&7: " + (status ? "&aEnable" : "&cDisable"))));
            meta.setLore(list);
        }
        // The edited meta only takes effect once it is set back on the stack.
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack getEditChanceItem(String input) {
        // Built as one chained expression, which works because each ItemCreator setter used here
        // returns the builder.
        return new ItemCreator(Material.EXP_BOTTLE).setAmount(1).setName(CC.getSecondaryColor() + input + " Key Chance").setLore("", "&7&oClick to edit chance items!").get();
    }

    public ItemStack getCrateKeySoundStatus(String input) {
        ItemCreator builder = new ItemCreator(crateManager.isCrateKeySound(input) ? Material.REDSTONE_TORCH_ON : Material.LEVER);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + "Sound Status");
        builder.setLore("",
                CC.getSecondaryColor() + "Status&7: " + (crateManager.isCrateKeySound(input) ? "&aEnable" : "&cDisable"),
                "",
                "&7&oClick to toggle Sound Status!");
        return builder.get();
    }

    /**
     * Takes no crate name, so its lore carries no current value. getCrateKeyEnchantLevel shows the
     * level itself under the same title.
     */
    public ItemStack getCrateKeyEnchantLevelSetting() {
        ItemCreator builder = new ItemCreator(Material.ANVIL);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + "Edit Enchant Level");
        builder.setLore("", "&7&oClick to edit enchant level!");
        return builder.get();
    }

    /**
     * The stored crate size is shown as plain text after "Size:", in white.
     */
    public ItemStack getCrateSizeSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.ANVIL);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Crate Size");
        builder.setLore("",
                CC.getSecondaryColor() + "Size&7: &f" + crateManager.getCrateSize(input),
                "",
                "&7&oClick to edit " + input + " Crate Size!");
        return builder.get();
    }

    /**
     * The effect type from CrateManager goes through CC.capitalize before display.
     * getRemoveCrateEffect shows it the same way.
     */
    public ItemStack getCrateEffectSetting(String input) {
        return new ItemCreator(Material.CAKE).setAmount(1).setName(CC.getSecondaryColor() + input + " Crate Effect").setLore("",
                CC.getSecondaryColor() + "Effect Type&7: &f" + CC.capitalize(crateManager.getCrateEffectType(input)),
                "",
                "&7&oClick to edit " + input + " Effect Type!").get();
    }

    /**
     * Durability 14 selects the wool variant. getSoon and getCancel use the same data value, while
     * the matching YES button uses 5.
     */
    public ItemStack getCrateDeleteNoSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.WOOL);
        builder.setDurability(14);
        builder.setAmount(1);
        builder.setName("&c&lNO");
        builder.setLore("&7&oClick to cancel delete " + input + " Crate!");
        return builder.get();
    }

    /**
     * Same material and title as getCratePrizeAmount. This one only invites a click, while that
     * one lists the click actions for changing the amount.
     */
    public ItemStack getCratePrizeAmountSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.DIAMOND);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Crate Prize Amount");
        builder.setLore("",
                CC.getSecondaryColor() + "Prize Amount&7: &f" + crateManager.getCratePrizeAmount(input),
                "",
                "&7&oClick to edit " + input + " Crate Prize Amount!");
        return builder.get();
    }

    public ItemStack getCrateKeyEnchantSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.ENCHANTMENT_TABLE);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Key Enchant");
        builder.setLore("",
                CC.getSecondaryColor() + "Enchant&7: &f" + crateManager.getCrateKeyEnchant(input),
                "",
                "&7&oClick to edit " + input + " Key Enchant!");
        return builder.get();
    }

    public ItemStack getBack() {
        ItemCreator builder = new ItemCreator(Material.ARROW);
        builder.setAmount(1);
        builder.setName("&7Go Back");
        return builder.get();
    }

    public ItemStack getCrateRenameSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.NAME_TAG);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Crate Displayname");
        builder.setLore("",
                CC.getSecondaryColor() + "Displayname&7: &r" + crateManager.getCrateDisplayName(input),
                "",
                "&7&oClick to edit " + input + " Crate Displayname!");
        return builder.get();
    }

    public ItemStack getEditCommandsItem(String input) {
        return new ItemCreator(Material.PAPER).setAmount(1).setName(CC.getSecondaryColor() + input + " Key Commands").setLore("", "&7&oClick to edit commands items!").get();
    }

    /**
     * Mirrors the crate's configured key material and data value, so changing the key item also
     * changes how this button looks.
     */
    public ItemStack getCrateKeySetting(String input) {
        ItemCreator builder = new ItemCreator(crateManager.getCrateKeyMaterial(input));
        builder.setAmount(1);
        builder.setDurability(crateManager.getCrateKeyData(input));
        builder.setName(CC.getSecondaryColor() + input + " Key Settings");
        builder.setLore("&7&oClick to edit " + input + " Key!");
        return builder.get();
    }

    public ItemStack getCrateHologramItemStatus(String input) {
        ItemCreator builder = new ItemCreator(crateManager.isCrateHologramItem(input) ? Material.REDSTONE_TORCH_ON : Material.LEVER);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + "Hologram Item Status");
        builder.setLore("",
                CC.getSecondaryColor() + "Status&7: " + (crateManager.isCrateHologramItem(input) ? "&aEnable" : "&cDisable"),
                "",
                "&7&oClick to toggle Hologram Item!");
        return builder.get();
    }

    /**
     * Shows the current key item as a slot placeholder, named to ask for the new key item to be
     * put there.
     */
    public ItemStack getCrateKeyItem(String input) {
        ItemCreator builder = new ItemCreator(crateManager.getCrateKeyMaterial(input));
        builder.setAmount(1);
        builder.setDurability(crateManager.getCrateKeyData(input));
        builder.setName("&c&lPut Crate Key Item Here");
        builder.setLore("&7&oReplace " + input + " Crate Key Item!");
        return builder.get();
    }

    public ItemStack getCrateBroadcastSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.SIGN);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Crate Broadcast");
        builder.setLore("",
                "&7&oClick to edit " + input + " Crate Broadcast!");
        return builder.get();
    }

    public ItemStack getCrateDeleteYesSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.WOOL);
        builder.setDurability(5);
        builder.setAmount(1);
        builder.setName("&a&lYES");
        builder.setLore("&7&oClick to delete " + input + " Crate!");
        return builder.get();
    }

    /**
     * The broadcast text is placed raw after &f, so any & codes it contains sit in the lore like
     * the surrounding text.
     */
    public ItemStack getCrateBroadcastMessage(String input) {
        ItemCreator builder = new ItemCreator(Material.PAPER);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + "Broadcast Message");
        builder.setLore("",
                CC.getSecondaryColor() + "Broadcast&7: &f" + crateManager.getCrateBroadcastMessage(input),
                "",
                "&7&oClick to edit Broadcast Message!");
        return builder.get();
    }

    /**
     * The requested number becomes the stack amount, so it shows on the pane; getSize(3) gives
     * three panes. The name is a colour code followed by a space, so no readable title appears.
     */
    public ItemStack getSize(int input) {
        ItemCreator builder = new ItemCreator(Material.STAINED_GLASS_PANE);
        builder.setDurability(5);
        builder.setAmount(input);
        builder.setName("&7 ");
        return builder.get();
    }

    /**
     * The lore only describes the clicks: right-click to increase, middle-click to reset,
     * left-click to decrease. Building this item does not change the stored amount.
     */
    public ItemStack getCratePrizeAmount(String input) {
        ItemCreator builder = new ItemCreator(Material.DIAMOND);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Crate Prize Amount");
        builder.setLore("",
                CC.getSecondaryColor() + "Prize Amount&7: &f" + crateManager.getCratePrizeAmount(input),
                "",
                "&aRight-Click to &lINCREASE&a.",
                "&6Middle-Click to &lRESET&6.",
                "&cLeft-Click to &lDECREASE&c.");
        return builder.get();
    }

    public ItemStack getSoon() {
        ItemCreator builder = new ItemCreator(Material.STAINED_GLASS_PANE);
        builder.setDurability(14);
        builder.setAmount(1);
        // &k renders the name as scrambling characters.
        builder.setName("&c&kSoon");
        return builder.get();
    }

    /**
     * Placeholder for the hologram item, drawn with the hologram's current material and data
     * value.
     */
    public ItemStack getCrateHologramItem(String input) {
        ItemCreator builder = new ItemCreator(crateManager.getCrateHologramMaterial(input));
        builder.setAmount(1);
        builder.setDurability(crateManager.getCrateHologramData(input));
        builder.setName("&c&lPut Hologram Item Here");
        builder.setLore("&7&oReplace " + input + " Hologram Item!");
        return builder.get();
    }

    public ItemStack getCrateKeySoundSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.FIREWORK);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Key Sound");
        builder.setLore("",
                CC.getSecondaryColor() + "Sound&7: &f" + crateManager.getCrateKeySound(input),
                "",
                "&7&oClick to edit " + input + " Key Sound!");
        return builder.get();
    }

    public ItemStack getCancel() {
        ItemCreator builder = new ItemCreator(Material.STAINED_GLASS_PANE);
        builder.setDurability(14);
        builder.setAmount(1);
        builder.setName("&4&lCancel");
        return builder.get();
    }

    /**
     * Uses the same capitalised effect line as getCrateEffectSetting, but with a removal hint and
     * a different material.
     */
    public ItemStack getRemoveCrateEffect(String input) {
        return new ItemCreator(Material.RED_ROSE).setAmount(1).setName(CC.getSecondaryColor() + "Remove " + input + " Crate Effect").setLore("",
                CC.getSecondaryColor() + "Effect Type&7: &f" + CC.capitalize(crateManager.getCrateEffectType(input)),
                "",
                "&7&oClick to remove " + input + " Effect Type!").get();
    }

    /**
     * Shows the stored key enchant level with the same increase, reset and decrease hints as
     * getCratePrizeAmount.
     */
    public ItemStack getCrateKeyEnchantLevel(String input) {
        return new ItemCreator(Material.ENCHANTMENT_TABLE).setAmount(1).setName(CC.getSecondaryColor() + "Edit Enchant Level").setLore("",
                CC.getSecondaryColor() + "Level&7: &f" + crateManager.getCrateKeyEnchantLevel(input),
                "",
                "&aRight-Click to &lINCREASE&a.",
                "&6Middle-Click to &lRESET&6.",
                "&cLeft-Click to &lDECREASE&c.").get();
    }

    /**
     * Placeholder for the crate item, drawn with the crate's current material and data value, like
     * getCrateItem.
     */
    public ItemStack getCrateEditItem(String input) {
        ItemCreator builder = new ItemCreator(crateManager.getCrateMaterial(input));
        builder.setAmount(1);
        builder.setDurability(crateManager.getCrateData(input));
        builder.setName("&c&lPut Crate Item Here");
        builder.setLore("&7&oReplace " + input + " Crate Item!");
        return builder.get();
    }

    /**
     * Entry button into one crate's settings, drawn with the crate's own material and data value.
     */
    public ItemStack getCrateSetting(String input) {
        ItemCreator builder = new ItemCreator(crateManager.getCrateMaterial(input));
        builder.setAmount(1);
        builder.setDurability(crateManager.getCrateData(input));
        builder.setName(CC.getSecondaryColor() + input + " Crate Settings");
        builder.setLore("&7&oClick to edit " + input + " Crate!");
        return builder.get();
    }

    public enum ErrorType {
        INVALID_LICENSE,
        PAGE_ERROR,
        EXPIRED,
        INVALID_PLUGIN_NAME,
        API_KEY_NOT_VALID,
        VALID,
        INVALID_IP,
    }

    /**
     * Shows the key item as 'MATERIAL:data', joining the Material enum name and the data value, so
     * TRIPWIRE_HOOK with data 0 prints 'TRIPWIRE_HOOK:0'.
     */
    public ItemStack getCrateKeyItemSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.ITEM_FRAME);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Key Item");
        builder.setLore("",
                CC.getSecondaryColor() + "Item&7: &f'" + crateManager.getCrateKeyMaterial(input) + ":" + crateManager.getCrateKeyData(input) + "'",
                "",
                "&7&oClick to edit " + input + " Key Item!");
        return builder.get();
    }

    /**
     * Filler pane for otherwise empty slots. It uses data value 15, where getSize uses 5 and
     * getCancel uses 14.
     */
    public ItemStack getFill() {
        ItemCreator builder = new ItemCreator(Material.STAINED_GLASS_PANE);
        builder.setDurability(15);
        builder.setAmount(1);
        builder.setName("&7 ");
        return builder.get();
    }

    /**
     * Lists both the crate item and the hologram item in the same MATERIAL:data form. Its two
     * click hints assign left-click to the crate item and right-click to the hologram item.
     */
    public ItemStack getCrateItemSetting(String input) {
        ItemCreator builder = new ItemCreator(Material.ITEM_FRAME);
        builder.setAmount(1);
        builder.setName(CC.getSecondaryColor() + input + " Crate Item");
        builder.setLore("",
                CC.getSecondaryColor() + "Crate Item&7: &f'" + crateManager.getCrateMaterial(input) + ":" + crateManager.getCrateData(input) + "'",
                CC.getSecondaryColor() + "Hologram Item&7: &f'" + crateManager.getCrateHologramMaterial(input) + ":" + crateManager.getCrateHologramData(input) + "'",
                "",
                "&7&oLeft-Click to edit " + input + " Crate Item!",
                "&7&oRight-Click to edit " + input + " Hologram Item!");
        return builder.get();
    }
}
