/*
 * Drives the in-game crate editor. It reacts to clicks in the editor's menus, which it tells apart
 * by inventory title, and to the closing of the three dispenser-shaped item editors. It also reads
 * chat lines typed while a text edit is pending. Clicking a text-edit button stores the player's
 * name in one of four pending-edit collections and closes the menu; onChat then takes the next
 * chat line, moves the work onto the main server thread, writes the value through CrateManager or
 * the crate file, and reopens a menu. Almost every menu relies on the crate name that CrateManager
 * stored for the player when a crate was picked in "Select Crate": several titles contain it and
 * every edit uses it.
 */
package club.talrovo.crates.listener;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.manager.CrateManager;
import club.talrovo.crates.manager.EffectManager;
import club.talrovo.crates.manager.GUIManager;
import club.talrovo.crates.manager.ItemManager;
import club.talrovo.crates.manager.types.EffectType;
import club.talrovo.crates.manager.types.EnchantType;
import club.talrovo.crates.manager.types.SoundType;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps per-player pending text edits keyed by player name, so a player's state is found again by
 * name when their chat line or click arrives.
 */
public class EditCrateListener implements Listener {

    /**
     * Names of players whose next chat line becomes the broadcast message of their edit crate. A
     * name is added from the "Edit Crate Broadcast" menu and removed in onChat on "cancel" or on
     * success. Concurrent sets are used because onChat reads these collections on the chat thread
     * while the click handlers add to them on the main thread.
     */
    private Set<String> broadcastEdit;
    private CrateManager crateManager;
    private EffectManager effectManager;
    private GUIManager guiManager;
    /**
     * Names of players whose next chat line becomes the display name of their edit crate; added by
     * the rename button in "<crate> Crate Settings".
     */
    private Set<String> renameEdit;
    /**
     * Names of players whose next chat line becomes the display name of their crate's key; added
     * by the key rename button in "<crate> Key Settings".
     */
    private Set<String> renameKeyEdit;
    private ItemManager itemManager;
    /**
     * Maps a player name to the item key picked in "Edit Chance Items", for example "3" for the
     * item shown in slot 2. The entry is kept until a valid chance or "cancel" arrives, so a
     * rejected value leaves the player in chance-editing mode.
     */
    private Map<String, String> chanceItemEdit;

    /**
     * Each manager is fetched once from the plugin instance, so the managers must already exist on
     * Crates before this listener is constructed.
     */
    public EditCrateListener() {
        this.broadcastEdit = ConcurrentHashMap.newKeySet();
        this.crateManager = Crates.getInstance().getCrateManager();
        this.effectManager = Crates.getInstance().getEffectManager();
        this.guiManager = Crates.getInstance().getGuiManager();
        this.renameEdit = ConcurrentHashMap.newKeySet();
        this.renameKeyEdit = ConcurrentHashMap.newKeySet();
        this.itemManager = Crates.getInstance().getItemManager();
        this.chanceItemEdit = new ConcurrentHashMap<>();

        // Registration is a side effect of construction, so creating the listener is enough for it
        // to start receiving events; each new instance registers its own handlers.
        Bukkit.getServer().getPluginManager().registerEvents(this, Crates.getInstance());
    }

    // This will handle the chat input of the running crate edit processes. Chat comes on its own thread, so the
    // input is taken here and the edit is carried out on the main thread.

    @EventHandler
    private void onChat(final AsyncPlayerChatEvent event) {
        // Only the first collection that holds the player's name handles the line, checked in this
        // order: crate rename, broadcast, key rename, chance. A player who is in none of them
        // chats normally.
        Player player = event.getPlayer();
        // The text is captured in a local before the scheduled lambda, so the task uses exactly
        // what was typed.
        String message = event.getMessage();

        // This will change the crate display for user.
        if (renameEdit.contains(player.getName())) {
            // Cancelling has to happen here on the chat thread, because the event is finished
            // before the scheduled task runs; it keeps the typed value out of public chat.
            event.setCancelled(true);

            // runTask runs the lambda on the main server thread, where the manager writes, sounds
            // and menu opening happen.
            Bukkit.getServer().getScheduler().runTask(Crates.getInstance(), () -> {
                // The crate is looked up when the task runs, from the edit crate stored when it
                // was picked in "Select Crate".
                String crate = crateManager.getEditCrateName(player);
                // The old value is read before the setter runs, so the confirmation can show both
                // the old and the new name.
                String oldValue = crateManager.getCrateDisplayName(crate);

                // This will handle cancel the process to set the crate message.
                if (message.equalsIgnoreCase("cancel")) {
                    // "cancel" is matched case-insensitively, so "Cancel" or "CANCEL" also leave
                    // the mode without changing anything.
                    this.renameEdit.remove(player.getName());
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                    player.sendMessage(CC.translate("&cCrate displayname process has been cancelled."));
                    guiManager.getEditCrateSetting(player, crate);
                    return;
                } else {
                    // The name is removed on both paths, so after one line the player's following
                    // chat lines are ordinary chat again.
                    this.renameEdit.remove(player.getName());
                }

                player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
                // Any text other than "cancel" is accepted. The raw message goes to the setter,
                // and colour codes in it are translated only in this confirmation.
                player.sendMessage(CC.translate("&aSuccessfully changed crate displayname from '&r" + oldValue + "&a' to '&r" + message + "&a'."));

                // This will set new crate displayname for user.
                crateManager.setCrateDisplayName(crate, message);
                // After a rename the player is returned to the crate settings menu.
                guiManager.getEditCrateSetting(player, crate);
            });
        }

        // This will set the broadcast message of crate.
        else if (broadcastEdit.contains(player.getName())) {
            event.setCancelled(true);
            Bukkit.getServer().getScheduler().runTask(Crates.getInstance(), () -> {
                String crate = crateManager.getEditCrateName(player);
                // Same flow as the rename branch, but for the broadcast message; on both cancel
                // and success the player goes back to the broadcast menu, not to crate settings.
                String oldValue = crateManager.getCrateBroadcastMessage(crate);

                // This will handle cancel the process to set the crate message.
                if (message.equalsIgnoreCase("cancel")) {
                    // Leaving the mode on cancel keeps the stored broadcast message unchanged.
                    this.broadcastEdit.remove(player.getName());
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                    player.sendMessage(CC.translate("&cCrate broadcast message process has been cancelled."));
                    guiManager.getEditCrateBroadcastSetting(player, crate);
                    return;
                } else {
                    this.broadcastEdit.remove(player.getName());
                }
                // Placeholders such as {player} and {crate} are stored as typed; this branch does
                // not replace them.
                player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&aSuccessfully changed crate broadcast message from '&r" + oldValue + "&a' to '&r" + message + "&a'."));

                // This will set new crate broadcast for user.
                crateManager.setCrateBroadcastMessage(crate, message);
                guiManager.getEditCrateBroadcastSetting(player, crate);
            });
        }

        // This will change the displayname of crate key.
        else if (renameKeyEdit.contains(player.getName())) {
            event.setCancelled(true);
            Bukkit.getServer().getScheduler().runTask(Crates.getInstance(), () -> {
                String crate = crateManager.getEditCrateName(player);
                // Same flow again for the key's display name, ending in the key settings menu.
                String oldValue = crateManager.getCrateKeyDisplayName(crate);

                // This will handle cancel the process to set the crate key message.
                if (message.equalsIgnoreCase("cancel")) {
                    this.renameKeyEdit.remove(player.getName());
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                    player.sendMessage(CC.translate("&cCrate Key displayname process has been cancelled."));
                    guiManager.getEditCrateKeySetting(player, crate);
                    return;
                } else {
                    this.renameKeyEdit.remove(player.getName());
                }

                player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&aSuccessfully changed crate key displayname from '&r" + oldValue + "&a' to '&r" + message + "&a'."));

                // This will set new crate key displayname for user.
                crateManager.setCrateKeyDisplayName(crate, message);
                guiManager.getEditCrateKeySetting(player, crate);
            });
        }

        // This will change the crate chance item settings.
        else if (chanceItemEdit.containsKey(player.getName())) {
            event.setCancelled(true);
            Bukkit.getServer().getScheduler().runTask(Crates.getInstance(), () -> {
                // The chance branch differs from the other three: bad input does not end the mode,
                // so the player can retry with the next line.
                String crate = crateManager.getEditCrateName(player);

                // This will handle cancel the process to set the crate chance.
                if (message.equalsIgnoreCase("cancel")) {
                    this.chanceItemEdit.remove(player.getName());
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                    player.sendMessage(CC.translate("&cCrate Item Chance process has been cancelled."));
                    // Cancel returns to key settings, the menu from which the chance item list is
                    // opened.
                    guiManager.getEditCrateKeySetting(player, crate);
                    return;
                }

                // A non-numeric line only prints an error and returns, so chanceItemEdit still
                // holds the player and the next line is parsed again.
                if (!CC.isNumber(message)) {
                    player.sendMessage(CC.translate("&cPlease write a valid chance."));
                    return;
                }

                double chance = Double.parseDouble(message);

                // Both bounds are inclusive: "0" and "100" are stored, while "100.5" and "-1" are
                // rejected and the player stays in the mode.
                if (chance < 0 || chance > 100) {
                    player.sendMessage(CC.translate("&cPlease write a chance between 0 - 100"));
                    return;
                }

                // The path combines the crate with the stored item key; crate "Vote" and item "3"
                // write CRATES.Vote.INVENTORY.ITEMS.3.CHANCE. saveAll writes the file straight
                // away.
                CrateFile.getConfig().set("CRATES." + crate + ".INVENTORY.ITEMS." + chanceItemEdit.get(player.getName()) + ".CHANCE", chance);
                CrateFile.getConfig().saveAll();

                // The entry is removed only after a successful write, which ends the mode.
                this.chanceItemEdit.remove(player.getName());
                player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&aNew crate chance is&7: &f" + chance));
                guiManager.getEditCrateKeySetting(player, crate);
            });
        }
    }

    /**
     * Handles the three dispenser editors. Slot 4, the centre of the 3x3 grid, is the one slot the
     * player may change, and onCloseEditCrateItemInventory saves whatever is left there. The three
     * titles differ, so at most one block matches a view.
     */
    @EventHandler
    private void onClickEditCrateItemInventory(final InventoryClickEvent event) {
        // The clicker is cast to Player without a check.
        Player player = (Player) event.getWhoClicked();

        // This will handle the edit crate item process.
        if (event.getView().getType().equals(InventoryType.DISPENSER) && event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Item"))) {

            ItemStack itemStack = event.getCurrentItem();
            // This return comes before any cancellation, so clicks on empty slots are not
            // cancelled; that is what lets the player drop an item into an empty slot 4.
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;

            // Slot 7 is the cancel button of the crate item editor.
            if (event.getSlot() == 7) {
                event.setCancelled(true);
                // Emptying slot 4 before closing means the close handler finds null and saves
                // nothing.
                event.getView().setItem(4, null);// Nothing left to save when the inventory closes
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&cCrate item process has been cancelled."));
                // Returns the player to crate settings for the crate being edited.
                guiManager.getEditCrateSetting(player, crateManager.getEditCrateName(player));
                return;
            } else if (event.getSlot() == 4) {
                // Clicks on a filled slot 4 also stay uncancelled, so the item there can be taken
                // out or swapped.
                return;
            }

            // Any other filled slot is cancelled, so the frame items cannot be taken.
            event.setCancelled(true);
        }

        // This will handle the edit crate hologram item process.
        if (event.getView().getType().equals(InventoryType.DISPENSER) && event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Hologram Item"))) {
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            // In the hologram editor, slot 7 is a toggle rather than a cancel button: it flips the
            // hologram item status and stays open.
            if (event.getSlot() == 7) {
                String crate = crateManager.getEditCrateName(player);
                crateManager.setCrateHologramItemStatus(crate, !crateManager.isCrateHologramItem(crate));
                // The button is replaced by one rebuilt from the new status, so the menu shows the
                // change without reopening.
                event.setCurrentItem(itemManager.getCrateHologramItemStatus(crate));
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                event.setCancelled(true);
                return;
            } else if (event.getSlot() == 4) {
                return;
            }
            event.setCancelled(true);
        }

        // This will handle the edit crate key item process.
        if (event.getView().getType().equals(InventoryType.DISPENSER) && event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Key Item"))) {

            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;

            // Cancel button of the key item editor, working like the crate item one but returning
            // to key settings.
            if (event.getSlot() == 7) {
                event.setCancelled(true);
                event.getView().setItem(4, null);// Nothing left to save when the inventory closes
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&cCrate Key item process has been cancelled."));
                guiManager.getEditCrateKeySetting(player, crateManager.getEditCrateName(player));
                return;
            } else if (event.getSlot() == 4) {
                return;
            }

            event.setCancelled(true);
        }

    }

    /**
     * Saves the item left in slot 4 when one of the three dispenser editors closes. The null check
     * means an emptied slot, whether cleared by the cancel button or by the player, leaves the
     * stored item as it was.
     */
    @EventHandler
    private void onCloseEditCrateItemInventory(final InventoryCloseEvent event) {
        // The closing entity is cast to Player without a check.
        Player player = (Player) event.getPlayer();

        // This will set the edit crate item process.
        if (event.getView().getType().equals(InventoryType.DISPENSER) && event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Item"))
                && event.getView().getItem(4) != null) {
            // Only the material name and durability are kept. For example, a WOOL stack with
            // durability 14 is stored as "WOOL" and 14; other item data such as the name or lore
            // is not passed on.
            String itemType = String.valueOf(event.getView().getItem(4).getType());
            int durability = event.getView().getItem(4).getDurability();
            // The target crate is the player's stored edit crate; the hologram and key branches
            // below use the same rule with their own setters.
            crateManager.setCrateItem(crateManager.getEditCrateName(player), itemType, durability);
        }

        // This will set the edit crate hologram item process.
        if (event.getView().getType().equals(InventoryType.DISPENSER) && event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Hologram Item"))
                && event.getView().getItem(4) != null) {
            String itemType = String.valueOf(event.getView().getItem(4).getType());
            int durability = event.getView().getItem(4).getDurability();
            crateManager.setCrateHologramItem(crateManager.getEditCrateName(player), itemType, durability);
        }

        // This will set the edit key item process.
        if (event.getView().getType().equals(InventoryType.DISPENSER) && event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Key Item"))
                && event.getView().getItem(4) != null) {
            String itemType = String.valueOf(event.getView().getItem(4).getType());
            int durability = event.getView().getItem(4).getDurability();
            crateManager.setCrateKeyItem(crateManager.getEditCrateName(player), itemType, durability);
        }

    }

    /**
     * Routes clicks in the non-dispenser editor menus by exact view title. Each title is
     * CC.translate applied to the secondary colour plus fixed text, and some include the edit
     * crate name. Every matching block cancels the event before anything else, so nothing in these
     * menus can be moved, not even with a click on an empty slot.
     */
    @EventHandler
    private void onEditCrate(final InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // This will open the edit crate gui when player click on crate item.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Select Crate"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            // The crate is found by stripping colour from the clicked item's display name; the
            // item is assumed to have meta.
            String crateName = ChatColor.stripColor(itemStack.getItemMeta().getDisplayName());
            // Only an exact, case-sensitive match against a listed crate name acts; any other item
            // does nothing.
            crateManager.getCratesList().forEach(crate -> {
                if (crate.equals(crateName)) {
                    // Left click stores the crate and opens its editor; right click stores it and
                    // opens the delete confirmation. Both store it first, so the next menu's title
                    // can be matched.
                    if (event.getClick().isLeftClick()) {
                        crateManager.setEditCrateName(player, crate);
                        guiManager.getEditCrate(player, crate);
                        player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                    }
                    if (event.getClick().isRightClick()) {
                        crateManager.setEditCrateName(player, crate);
                        guiManager.getEditCrateDeleteSetting(player, crate);
                        player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                    }
                }
            });
        }

        // This will handle edit crate gui to set crate settings or key settings.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Editing " + crateManager.getEditCrateName(player) + " Crate"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Buttons are recognised with isSimilar, which compares type, data and meta but not
            // amount, against the button ItemManager builds now for this crate.
            if (itemManager.getCrateSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateSetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
            if (itemManager.getCrateKeySetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateKeySetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getCrates(player);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will handle the crate setting process from inventory.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + crateManager.getEditCrateName(player) + " Crate Settings"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            if (itemManager.getCrateRenameSetting(crateName).isSimilar(itemStack)) {
                // Entering rename mode closes the menu so the player can type; onChat then takes
                // the next line as the display name.
                this.renameEdit.add(player.getName());
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&aYou are now editing displayname of " + crateName + " Crate. Type '&ccancel&a' in the chat to cancel the process."));
                player.sendMessage(CC.translate("&aExample: &8[&b&lAcme &7Crate&8]"));
            } else if (itemManager.getCrateItemSetting(crateName).isSimilar(itemStack)) {
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                // One button opens two editors: left click opens the crate item editor and right
                // click opens the hologram item editor.
                if (event.getClick().isLeftClick()) {
                    guiManager.getEditCrateItem(player, crateName);
                }
                if (event.getClick().isRightClick()) {
                    guiManager.getEditCrateHologramItem(player, crateName);
                }
            } else if (itemManager.getCrateSizeSetting(crateName).isSimilar(itemStack)) {
                // The size menu is opened without a crate argument; its click block reads the
                // stored edit crate name itself.
                guiManager.getEditCrateSize(player);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getCrateBroadcastSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateBroadcastSetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getCratePrizeAmountSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCratePrizeAmount(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrate(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getCrateEffectSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateEffectType(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will handle the crate key setting process from inventory.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + crateManager.getEditCrateName(player) + " Key Settings"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Key rename mode works like crate rename but fills renameKeyEdit, which onChat checks
            // after renameEdit and broadcastEdit.
            if (itemManager.getCrateKeyRenameSetting(crateName).isSimilar(itemStack)) {
                this.renameKeyEdit.add(player.getName());
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&aYou are now editing displayname of " + crateName + " Key. Type '&ccancel&a' in the chat to cancel the process."));
                player.sendMessage(CC.translate("&aExample: &f&8[&b&lAcme &7Key&8]"));
            } else if (itemManager.getCrateKeyItemSetting(crateName).isSimilar(itemStack)) {
                // The settings menu is closed before the key item dispenser editor opens.
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                guiManager.getEditCrateKeyItem(player, crateName);
            } else if (itemManager.getCrateKeySoundSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateKeySound(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getCrateKeyEnchantSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateKeyEnchant(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrate(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getEditChanceItem(crateName).isSimilar(itemStack)) {
                guiManager.getCrateItemsForEditChance(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            } else if (itemManager.getEditCommandsItem(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrateCommands(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will delete the crate if player click on yes.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Are you sure?"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            if (itemManager.getCrateDeleteYesSetting(crateName).isSimilar(itemStack)) {
                // The name is removed from the manager's crates collection and then deleteCrate is
                // called; afterwards the menu just closes and no other menu opens.
                crateManager.crates.remove(crateName);
                crateManager.deleteCrate(crateName);
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
            }
            // Declining returns to the crate's editor without changes.
            if (itemManager.getCrateDeleteNoSetting(crateName).isSimilar(itemStack)) {
                guiManager.getEditCrate(player, crateName);
                player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
            }
        }

        // This will handle the crate size slots process.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Size"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            crateManager.setCrateSize(crateName, itemStack.getAmount());
            guiManager.getEditCrateSetting(player, crateName);
            player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
            // The text comes from the language key CRATE.SET-SLOTS with {size} and {crate} filled
            // in; requireNonNull throws at once if the message config is not loaded.
            player.sendMessage(CC.translate(Objects.requireNonNull(Language.getMessageConfig()).getString("CRATE.SET-SLOTS").replace("{size}", String.valueOf(itemStack.getAmount())).replace("{crate}", crateName)));
        }

        // This will handle the crate broadcast process.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Broadcast"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Puts the player into broadcast chat mode; the help lines list the placeholders that
            // can be typed.
            if (itemManager.getCrateBroadcastMessage(crateName).isSimilar(itemStack)) {
                this.broadcastEdit.add(player.getName());
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&aYou are now editing broadcast message of " + crateName + " Crate. Type '&ccancel&a' in the chat to cancel the process."));
                player.sendMessage(CC.translate("&aAllowed variables&7: &f[{player}, {crate}]"));
                player.sendMessage(CC.translate("&aExample&7: &d{player} &ehas been open a &d{crate} Crate&e!"));
            }
            // Flips the broadcast on/off status and rebuilds the button in place, so the menu
            // shows the new state without reopening.
            if (itemManager.getCrateBroadcastStatus(crateName).isSimilar(itemStack)) {
                crateManager.setCrateBroadcastStatus(crateName, !crateManager.isCrateBroadcastMessage(crateName));
                event.setCurrentItem(itemManager.getCrateBroadcastStatus(crateName));
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrateSetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will handle the crate key sound process.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Key Sound"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Every SoundType is checked; a type whose item matches stores its sound's enum name
            // and goes back to key settings.
            for (final SoundType type : SoundType.values()) {
                if (type.getItem().isSimilar(itemStack)) {
                    crateManager.setCrateKeySound(crateName, type.getSound().toString());
                    guiManager.getEditCrateKeySetting(player, crateName);
                    player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                }
            }
            // Flips whether the key sound is used, refreshing the button in place.
            if (itemManager.getCrateKeySoundStatus(crateName).isSimilar(itemStack)) {
                crateManager.setCrateKeySoundStatus(crateName, !crateManager.isCrateKeySound(crateName));
                event.setCurrentItem(itemManager.getCrateKeySoundStatus(crateName));
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrateKeySetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will change the crate enchantment of keys.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Key Enchant"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Same pattern for enchants: a matching EnchantType stores its enchantment's name and
            // goes back to key settings.
            for (final EnchantType type : EnchantType.values()) {
                if (type.getItem().isSimilar(itemStack)) {
                    crateManager.setCrateKeyEnchant(crateName, type.getEnchantment().getName());
                    guiManager.getEditCrateKeySetting(player, crateName);
                    player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                }
            }
            if (itemManager.getCrateKeyEnchantStatus(crateName).isSimilar(itemStack)) {
                crateManager.setCrateKeyEnchantStatus(crateName, !crateManager.isCrateKeyEnchant(crateName));
                event.setCurrentItem(itemManager.getCrateKeyEnchantStatus(crateName));
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
            // The level button is built without the crate, unlike the other buttons here, and
            // opens the level menu for the stored crate.
            if (itemManager.getCrateKeyEnchantLevelSetting().isSimilar(itemStack)) {
                guiManager.getEditCrateKeyEnchantLevel(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrateKeySetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will change the prize amount of crate.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Prize Amount"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            if (itemManager.getCratePrizeAmount(crateName).isSimilar(itemStack)) {
                // The bounds are read from the config on every click, so a config change takes
                // effect without reopening the menu.
                int min = ConfigFile.getConfig().getInt("MIN-PRIZE-AMOUNT");
                int max = ConfigFile.getConfig().getInt("MAX-PRIZE-AMOUNT");
                // Right click adds one unless the amount is already at or above max. With
                // MAX-PRIZE-AMOUNT 5, an amount of 4 becomes 5, and at 5 only the message is sent.
                if (event.getClick().isRightClick()) {
                    if (crateManager.getCratePrizeAmount(crateName) >= max) {
                        player.sendMessage(CC.translate("&cMax prize amount is " + max + "&c."));
                        return;
                    }
                    crateManager.setCratePrizeAmount(crateName, crateManager.getCratePrizeAmount(crateName) + 1);
                    event.setCurrentItem(itemManager.getCratePrizeAmount(crateName));
                    player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
                }
                // A creative-action click resets the amount to DEFAULT-PRIZE-AMOUNT; this reset
                // does not check min or max.
                if (event.getClick().isCreativeAction()) {
                    crateManager.setCratePrizeAmount(crateName, ConfigFile.getConfig().getInt("DEFAULT-PRIZE-AMOUNT"));
                    event.setCurrentItem(itemManager.getCratePrizeAmount(crateName));
                    player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                }
                // Left click subtracts one unless the amount is at or below min. With
                // MIN-PRIZE-AMOUNT 1, an amount of 2 becomes 1, and at 1 only the message is sent.
                if (event.getClick().isLeftClick()) {
                    if (crateManager.getCratePrizeAmount(crateName) <= min) {
                        player.sendMessage(CC.translate("&cMin prize amount is " + min + "&c."));
                        return;
                    }
                    crateManager.setCratePrizeAmount(crateName, crateManager.getCratePrizeAmount(crateName) - 1);
                    event.setCurrentItem(itemManager.getCratePrizeAmount(crateName));
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                }
            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrateSetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will set the enchant level of the crate.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Enchant Level"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            if (itemManager.getCrateKeyEnchantLevel(crateName).isSimilar(itemStack)) {
                // Right click raises the level by one; only the left-click path checks a bound.
                if (event.getClick().isRightClick()) {
                    crateManager.setCrateKeyEnchantLevel(crateName, crateManager.getCrateKeyEnchantLevel(crateName) + 1);
                    event.setCurrentItem(itemManager.getCrateKeyEnchantLevel(crateName));
                    player.playSound(player.getLocation(), Sound.VILLAGER_YES, 1.0f, 1.0f);
                }
                // A creative-action click resets the level to 1.
                if (event.getClick().isCreativeAction()) {
                    crateManager.setCrateKeyEnchantLevel(crateName, 1);
                    event.setCurrentItem(itemManager.getCrateKeyEnchantLevel(crateName));
                    player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                }
                if (event.getClick().isLeftClick()) {
                    // The floor is 1: at level 2 a left click gives 1, and at level 1 only the
                    // message is sent.
                    if (crateManager.getCrateKeyEnchantLevel(crateName) <= 1) {
                        player.sendMessage(CC.translate("&cMin enchant level is 1&c."));
                        return;
                    }
                    crateManager.setCrateKeyEnchantLevel(crateName, crateManager.getCrateKeyEnchantLevel(crateName) - 1);
                    event.setCurrentItem(itemManager.getCrateKeyEnchantLevel(crateName));
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                }
            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrateKeyEnchant(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will set the effect type of the crate.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Crate Effect Type"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Effect type buttons are built per crate, so each EffectType is compared using this
            // crate's version of its item.
            for (final EffectType type : EffectType.values()) {
                if (type.getItem(crateName).isSimilar(itemStack)) {
                    // Choosing the effect already stored under EFFECT.TYPE is rejected, so nothing
                    // is re-applied.
                    if (type.getId().equals(CrateFile.getConfig().getString("CRATES." + crateName + ".EFFECT.TYPE"))) {
                        player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                        player.sendMessage(CC.translate("&cThis crate effect is currently selected."));
                        return;
                    }
                    // The new type is applied at every placed location of the crate through
                    // EffectManager before it is written to the crate file.
                    crateManager.getCrateLocationList(crateName).forEach(locationName -> effectManager.setEffectType(crateName, type.getId(), locationName));
                    CrateFile.getConfig().set("CRATES." + crateName + ".EFFECT.TYPE", type.getId());
                    CrateFile.getConfig().saveAll();
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0f, 1.0f);
                    player.sendMessage(CC.translate("&aSuccessfully selected " + type.getDisplayName() + " Effect&a."));
                }
            }
            if (itemManager.getRemoveCrateEffect(crateName).isSimilar(itemStack)) {
                // A null EFFECT.TYPE means there is no effect to remove, so the click only reports
                // that.
                if (CrateFile.getConfig().get("CRATES." + crateName + ".EFFECT.TYPE") == null) {
                    player.playSound(player.getLocation(), Sound.VILLAGER_NO, 1.0f, 1.0f);
                    player.sendMessage(CC.translate("&cCrate Effects already removed."));
                    return;
                }
                // The scheduler task of each location is cancelled using the id stored under
                // LOCATIONS.<location>.TASK-ID.
                crateManager.getCrateLocationList(crateName).forEach(locationName -> {
                    int taskID = CrateFile.getConfig().getInt("CRATES." + crateName + ".LOCATIONS." + locationName + ".TASK-ID");
                    Bukkit.getServer().getScheduler().cancelTask(taskID);
                });
                // Clearing EFFECT.TYPE makes a second remove click report "already removed", and
                // lets any type be chosen again.
                CrateFile.getConfig().set("CRATES." + crateName + ".EFFECT.TYPE", null);
                CrateFile.getConfig().saveAll();
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                player.sendMessage(CC.translate("&cSuccessfully removed crate effects!"));

            }
            if (itemManager.getBack().isSimilar(itemStack)) {
                guiManager.getEditCrateSetting(player, crateName);
                player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
            }
        }

        // This will set the chance items for the crate.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Chance Items"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Items are laid out so that the slot equals the item key minus one: item "1" is in
            // slot 0 and item "5" in slot 4. Integer.parseInt throws if a key is not numeric.
            crateManager.getListCrateItems(crateName).forEach(item -> {
                if (event.getSlot() == Integer.parseInt(item) - 1) {
                    // The stored key is the item whose CHANCE onChat writes. The menu closes so
                    // the player can type the value.
                    this.chanceItemEdit.put(player.getName(), item);
                    player.sendMessage(CC.translate("&aYou are now editing chance item of " + crateName + " Crate."));
                    player.sendMessage(CC.translate("&aType '&ccancel&a' in the chat to cancel the process."));
                    player.sendMessage(CC.translate("&aExample&7: &f50.0"));
                    player.closeInventory();
                }
            });
        }

        // This will set the commands items for the crate.
        if (event.getView().getTitle().equals(CC.translate(CC.getSecondaryColor() + "Edit Commands Items"))) {
            event.setCancelled(true);
            ItemStack itemStack = event.getCurrentItem();
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) return;
            if (event.getSlotType() == null) return;
            String crateName = crateManager.getEditCrateName(player);
            // Uses the same slot-to-key rule as the chance list. A click flips whether that item
            // runs its commands and rebuilds its button in place.
            crateManager.getListCrateItems(crateName).forEach(item -> {
                if (event.getSlot() == Integer.parseInt(item) - 1) {
                    crateManager.setStatusItemCommands(crateName, item, !crateManager.getStatusItemCommands(crateName, item));
                    event.setCurrentItem(itemManager.getCrateItemCommands(crateName, item));
                    player.playSound(player.getLocation(), Sound.CLICK, 1.0f, 1.0f);
                }
            });
        }
    }



}
