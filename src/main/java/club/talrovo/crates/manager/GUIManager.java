/*
 * Builds the plugin's chest-style menus and opens them for a player. Each method creates a fresh
 * inventory, places items from the item manager or the crate config at fixed slots, and calls
 * openInventory last. Crate content menus size themselves from CRATES.<crate>.INVENTORY.SLOTS and
 * map each 1-based slot key under INVENTORY.ITEMS to a 0-based inventory index. Menu titles are
 * built here; telling the menus apart when they are clicked depends on these titles and slot
 * positions.
 */
package club.talrovo.crates.manager;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.manager.types.EffectType;
import club.talrovo.crates.manager.types.EnchantType;
import club.talrovo.crates.manager.types.SoundType;
import club.talrovo.crates.utilities.CC;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {
    /**
     * Taken from the Crates singleton once in the constructor, so this class must be built after
     * Crates has its CrateManager.
     */
    private CrateManager crateManager;

    public GUIManager() {
        this.crateManager = Crates.getInstance().getCrateManager();
    }

    /**
     * Enchant type items are added into the first free slots, then three controls are set at 23,
     * 22 and 21 (27 minus 4, 5 and 6). setItem overwrites whatever addItem placed there, so only
     * types landing in slots 0 to 20 stay visible.
     */
    public void getEditCrateKeyEnchant(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Edit Crate Key Enchant"));
        for (EnchantType enchantType : EnchantType.values()) {
            inventory.addItem(enchantType.getItem());
        }

        inventory.setItem(inventory.getSize() - 4, Crates.getInstance().getItemManager().getCrateKeyEnchantLevelSetting());
        inventory.setItem(inventory.getSize() - 5, Crates.getInstance().getItemManager().getCrateKeyEnchantStatus(crateName));
        inventory.setItem(inventory.getSize() - 6, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * A dispenser inventory has 9 slots in a 3x3 grid: the crate item sits in the centre (4) and
     * cancel in the bottom middle (7). The filler loop runs afterwards so it only covers the
     * remaining empty slots.
     */
    public void getEditCrateItem(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, InventoryType.DISPENSER, CC.translate(CC.getSecondaryColor() + "Edit Crate Item"));
        inventory.setItem(4, Crates.getInstance().getItemManager().getCrateEditItem(crateName));
        inventory.setItem(7, Crates.getInstance().getItemManager().getCancel());

        for (int i = 0; i < inventory.getSize(); ++i) {
            if (inventory.getItem(i) == null || inventory.getItem(i).getType().equals(Material.AIR)) {
                inventory.setItem(i, Crates.getInstance().getItemManager().getFill());
            }
        }

        p.openInventory(inventory);
    }

    /**
     * The INVENTORY.ITEMS section must exist, and every key must be a number from 1 to the
     * configured slot count. For example, key "1" becomes slot 0 and key "27" becomes slot 26 in a
     * 27-slot crate. The raw stored stacks are placed without any added lore.
     */
    public void getCrateEditing(Player player, String name) {
        int size = CrateFile.getConfig().getInt("CRATES." + name + ".INVENTORY.SLOTS");
        Inventory inventory = Bukkit.createInventory(null, size, this.crateManager.getCrateEditDisplayName(name));
        CrateFile.getConfig().getConfigurationSection("CRATES." + name + ".INVENTORY.ITEMS").getKeys(false).forEach((slot) -> {
            int slotNumber = Integer.parseInt(slot) - 1;
            inventory.setItem(slotNumber, CrateFile.getConfig().getItemStack("CRATES." + name + ".INVENTORY.ITEMS." + slot + ".ITEM"));
        });
        player.openInventory(inventory);
    }

    /**
     * Crates are added in list order into a 27-slot menu. Once it is full, the leftover items
     * returned by addItem are ignored, so later crates are not shown.
     */
    public void getCrates(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.getSecondaryColor() + "Select Crate");
        this.crateManager.getCratesList().forEach((crate) -> {
            inventory.addItem(Crates.getInstance().getItemManager().getCrateItem(crate));
        });
        player.openInventory(inventory);
    }

    /**
     * Settings occupy the middle row, slots 10 to 16, and back sits at bottom centre, slot 22.
     */
    public void getEditCrateSetting(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + crateName + " Crate Settings"));
        inventory.setItem(10, Crates.getInstance().getItemManager().getCrateRenameSetting(crateName));
        inventory.setItem(11, Crates.getInstance().getItemManager().getCrateItemSetting(crateName));
        inventory.setItem(12, Crates.getInstance().getItemManager().getCrateSizeSetting(crateName));
        inventory.setItem(13, Crates.getInstance().getItemManager().getCrateBroadcastSetting(crateName));
        inventory.setItem(14, Crates.getInstance().getItemManager().getCratePrizeAmountSetting(crateName));
        inventory.setItem(15, Crates.getInstance().getItemManager().getCrateEffectSetting(crateName));
        inventory.setItem(16, Crates.getInstance().getItemManager().getSoon());
        inventory.setItem(22, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Same layout as the enchant menu but without the level control: status at 22 and back at 21.
     * Sound items therefore survive only in slots 0 to 20.
     */
    public void getEditCrateKeySound(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Edit Crate Key Sound"));
        for (SoundType soundType : SoundType.values()) {
            inventory.addItem(soundType.getItem());
        }

        inventory.setItem(inventory.getSize() - 5, Crates.getInstance().getItemManager().getCrateKeySoundStatus(crateName));
        inventory.setItem(inventory.getSize() - 6, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Same 3x3 layout as the crate item editor, with the hologram status control in place of
     * cancel at slot 7.
     */
    public void getEditCrateHologramItem(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, InventoryType.DISPENSER, CC.translate(CC.getSecondaryColor() + "Edit Hologram Item"));
        inventory.setItem(4, Crates.getInstance().getItemManager().getCrateHologramItem(crateName));
        inventory.setItem(7, Crates.getInstance().getItemManager().getCrateHologramItemStatus(crateName));

        for (int i = 0; i < inventory.getSize(); ++i) {
            if (inventory.getItem(i) == null || inventory.getItem(i).getType().equals(Material.AIR)) {
                inventory.setItem(i, Crates.getInstance().getItemManager().getFill());
            }
        }

        p.openInventory(inventory);
    }

    /**
     * One button per allowed crate size, each a multiple of 9 from 9 up to 54 (one to six rows),
     * in slots 0 to 5.
     */
    public void getEditCrateSize(Player p) {
        Inventory inventory = Bukkit.createInventory(null, 9, CC.translate(CC.getSecondaryColor() + "Edit Crate Size"));
        inventory.setItem(0, Crates.getInstance().getItemManager().getSize(9));
        inventory.setItem(1, Crates.getInstance().getItemManager().getSize(18));
        inventory.setItem(2, Crates.getInstance().getItemManager().getSize(27));
        inventory.setItem(3, Crates.getInstance().getItemManager().getSize(36));
        inventory.setItem(4, Crates.getInstance().getItemManager().getSize(45));
        inventory.setItem(5, Crates.getInstance().getItemManager().getSize(54));
        p.openInventory(inventory);
    }

    /**
     * Mirrors the crate's own layout. Each real prize gets a status line appended to its lore,
     * built from the crate manager's command flag for that slot.
     */
    public void getEditCrateCommands(Player p, String crateName) {
        int size = CrateFile.getConfig().getInt("CRATES." + crateName + ".INVENTORY.SLOTS");
        Inventory inventory = Bukkit.createInventory(null, size, CC.translate(CC.getSecondaryColor() + "Edit Commands Items"));
        for (String itemSlot : this.crateManager.getListCrateItems(crateName)) {
            int slot = Integer.parseInt(itemSlot) - 1;
            ItemStack crateItem = CrateFile.getConfig().getItemStack("CRATES." + crateName + ".INVENTORY.ITEMS." + itemSlot + ".ITEM");
            if (crateItem != null) {
                // Lore is added to a copy, so the stack returned by the config keeps its stored
                // lore.
                crateItem = crateItem.clone();
            }
            // Missing items, air and stained glass panes are skipped and leave their slot empty,
            // so only real prizes get a status line.
            if (crateItem != null && !crateItem.getType().equals(Material.AIR) && !crateItem.getType().equals(Material.STAINED_GLASS_PANE)) {
                boolean status = this.crateManager.getStatusItemCommands(crateName, itemSlot);
                ItemMeta itemMeta = crateItem.getItemMeta();
                if (itemMeta.hasLore()) {
                    List<String> lore = itemMeta.getLore();
                    // Appends a blank line and then the status line. For example, a true flag
                    // gives "Status&7: &aEnable" after colour translation, and false gives
                    // "&cDisable".
                    lore.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Status&7: " + (status ? "&aEnable" : "&cDisable"))));
                    itemMeta.setLore(lore);
                } else {
                    List<String> lore = Lists.newArrayList();
                    lore.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Status&7: " + (status ? "&aEnable" : "&cDisable"))));
                    itemMeta.setLore(lore);
                }

                crateItem.setItemMeta(itemMeta);
                inventory.setItem(slot, crateItem);
            }
        }

        p.openInventory(inventory);
    }

    /**
     * Message control on the left (12), status on the right (14) and back at bottom centre (22).
     */
    public void getEditCrateBroadcastSetting(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Edit Crate Broadcast"));
        inventory.setItem(12, Crates.getInstance().getItemManager().getCrateBroadcastMessage(crateName));
        inventory.setItem(14, Crates.getInstance().getItemManager().getCrateBroadcastStatus(crateName));
        inventory.setItem(22, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Same 3x3 layout as the crate item editor, showing the key item in the centre.
     */
    public void getEditCrateKeyItem(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, InventoryType.DISPENSER, CC.translate(CC.getSecondaryColor() + "Edit Crate Key Item"));
        inventory.setItem(4, Crates.getInstance().getItemManager().getCrateKeyItem(crateName));
        inventory.setItem(7, Crates.getInstance().getItemManager().getCancel());

        for (int i = 0; i < inventory.getSize(); ++i) {
            if (inventory.getItem(i) == null || inventory.getItem(i).getType().equals(Material.AIR)) {
                inventory.setItem(i, Crates.getInstance().getItemManager().getFill());
            }
        }

        p.openInventory(inventory);
    }

    /**
     * Same slot mapping and filtering as the commands menu, but each prize's lore gets its chance
     * from the crate manager. A chance of 12.5 is shown as "Chance&7: &f12.5".
     */
    public void getCrateItemsForEditChance(Player p, String crateName) {
        int size = CrateFile.getConfig().getInt("CRATES." + crateName + ".INVENTORY.SLOTS");
        Inventory inventory = Bukkit.createInventory(null, size, CC.translate(CC.getSecondaryColor() + "Edit Chance Items"));
        for (String itemSlot : this.crateManager.getListCrateItems(crateName)) {
            int slot = Integer.parseInt(itemSlot) - 1;
            ItemStack crateItem = CrateFile.getConfig().getItemStack("CRATES." + crateName + ".INVENTORY.ITEMS." + itemSlot + ".ITEM");
            if (crateItem != null) {
                crateItem = crateItem.clone();
            }
            if (crateItem != null && !crateItem.getType().equals(Material.AIR) && !crateItem.getType().equals(Material.STAINED_GLASS_PANE)) {
                double itemChance = this.crateManager.getItemChance(crateName, itemSlot);
                ItemMeta itemMeta = crateItem.getItemMeta();
                if (itemMeta.hasLore()) {
                    List<String> lore = itemMeta.getLore();
                    lore.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Chance&7: &f" + itemChance)));
                    itemMeta.setLore(lore);
                } else {
                    List<String> lore = Lists.newArrayList();
                    lore.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Chance&7: &f" + itemChance)));
                    itemMeta.setLore(lore);
                }

                crateItem.setItemMeta(itemMeta);
                inventory.setItem(slot, crateItem);
            }
        }

        p.openInventory(inventory);
    }

    /**
     * Confirmation screen with yes at slot 11 and no at slot 15, and no back button.
     */
    public void getEditCrateDeleteSetting(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Are you sure?"));
        inventory.setItem(11, Crates.getInstance().getItemManager().getCrateDeleteYesSetting(crateName));
        inventory.setItem(15, Crates.getInstance().getItemManager().getCrateDeleteNoSetting(crateName));
        p.openInventory(inventory);
    }

    /**
     * Amount control in the centre (13) and back at 22, which is 27 minus 5.
     */
    public void getEditCratePrizeAmount(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Edit Crate Prize Amount"));
        inventory.setItem(13, Crates.getInstance().getItemManager().getCratePrizeAmount(crateName));
        inventory.setItem(inventory.getSize() - 5, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Top-level editor that branches into crate settings (11) and key settings (15).
     */
    public void getEditCrate(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Editing " + crateName + " Crate"));
        inventory.setItem(11, Crates.getInstance().getItemManager().getCrateSetting(crateName));
        inventory.setItem(15, Crates.getInstance().getItemManager().getCrateKeySetting(crateName));
        inventory.setItem(22, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Key options in slots 10 to 16, including the chance and command editors that lead to
     * getCrateItemsForEditChance and getEditCrateCommands.
     */
    public void getEditCrateKeySetting(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + crateName + " Key Settings"));
        inventory.setItem(10, Crates.getInstance().getItemManager().getCrateKeyRenameSetting(crateName));
        inventory.setItem(11, Crates.getInstance().getItemManager().getCrateKeyItemSetting(crateName));
        inventory.setItem(12, Crates.getInstance().getItemManager().getCrateKeySoundSetting(crateName));
        inventory.setItem(13, Crates.getInstance().getItemManager().getCrateKeyEnchantSetting(crateName));
        inventory.setItem(14, Crates.getInstance().getItemManager().getEditChanceItem(crateName));
        inventory.setItem(15, Crates.getInstance().getItemManager().getEditCommandsItem(crateName));
        inventory.setItem(16, Crates.getInstance().getItemManager().getSoon());
        inventory.setItem(22, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Level control in the centre (13), back at 22.
     */
    public void getEditCrateKeyEnchantLevel(Player p, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Edit Enchant Level"));
        inventory.setItem(13, Crates.getInstance().getItemManager().getCrateKeyEnchantLevel(crateName));
        inventory.setItem(inventory.getSize() - 5, Crates.getInstance().getItemManager().getBack());
        p.openInventory(inventory);
    }

    /**
     * Effect items are added first, then remove-effect is set at 22 and back at 21. These
     * overwrite any effect items that had reached those slots.
     */
    public void getEditCrateEffectType(Player player, String crateName) {
        Inventory inventory = Bukkit.createInventory(null, 27, CC.translate(CC.getSecondaryColor() + "Edit Crate Effect Type"));
        for (EffectType effectType : EffectType.values()) {
            inventory.addItem(effectType.getItem(crateName));
        }

        inventory.setItem(inventory.getSize() - 5, Crates.getInstance().getItemManager().getRemoveCrateEffect(crateName));
        inventory.setItem(inventory.getSize() - 6, Crates.getInstance().getItemManager().getBack());
        player.openInventory(inventory);
    }

    /**
     * The preview players see. With CRATE-DISPLAY-CHANCE on, each item is cloned and given a
     * chance line; otherwise the stored stacks are placed unchanged.
     */
    public void getCrate(Player player, String crateName) {
        int size = CrateFile.getConfig().getInt("CRATES." + crateName + ".INVENTORY.SLOTS");
        Inventory inventory = Bukkit.createInventory(null, size, this.crateManager.getCrateDisplayName(crateName));
        if (ConfigFile.getConfig().getBoolean("CRATE-DISPLAY-CHANCE")) {
            this.crateManager.getListCrateItems(crateName).forEach((slot) -> {
                int slotNumber = Integer.parseInt(slot) - 1;
                // In this branch every listed slot must hold an item, because clone is called on
                // the result without a null check. Glass panes are not filtered out here.
                ItemStack itemStack = CrateFile.getConfig().getItemStack("CRATES." + crateName + ".INVENTORY.ITEMS." + slot + ".ITEM").clone();
                double itemChance = this.crateManager.getItemChance(crateName, slot);
                // An exact chance of 0.0 shows the item without a chance line. Any other value,
                // even a very small one, gets the line appended.
                if (itemChance == 0.0D) {
                    inventory.setItem(slotNumber, itemStack);
                } else {
                    ItemMeta itemMeta = itemStack.getItemMeta();
                    if (itemMeta.hasLore()) {
                        List<String> lore = itemMeta.getLore();
                        lore.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Chance&7: &f" + itemChance)));
                        itemMeta.setLore(lore);
                    } else {
                        List<String> lore = Lists.newArrayList();
                        lore.addAll(CC.translate(Arrays.asList("", CC.getSecondaryColor() + "Chance&7: &f" + itemChance)));
                        itemMeta.setLore(lore);
                    }

                    itemStack.setItemMeta(itemMeta);
                    inventory.setItem(slotNumber, itemStack);
                }

            });
        } else {
            // No clone is needed here because the stacks are placed without being modified.
            this.crateManager.getListCrateItems(crateName).forEach((slot) -> {
                int slotNumber = Integer.parseInt(slot) - 1;
                inventory.setItem(slotNumber, CrateFile.getConfig().getItemStack("CRATES." + crateName + ".INVENTORY.ITEMS." + slot + ".ITEM"));
            });
        }

        player.openInventory(inventory);
    }
}
