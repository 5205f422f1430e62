/*
 * Placed crates: placing a crate item sets a crate there and breaking the block removes it. A right-click opens the
 * preview, whose clicks are cancelled; sneaking, a player allowed to edit opens the crate's items instead, and they
 * are saved when that inventory closes.
 */
package club.talrovo.crates.listener;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.manager.CrateManager;
import club.talrovo.crates.manager.GUIManager;
import club.talrovo.crates.manager.HologramManager;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CrateListener implements Listener {

    private CrateManager crateManager;
    private GUIManager guiManager;
    private HologramManager hologramManager;

    /**
     * The three managers are read once here, so the plugin must have built them before this
     * listener is created.
     */
    public CrateListener() {
        this.crateManager = Crates.getInstance().getCrateManager();
        this.guiManager = Crates.getInstance().getGuiManager();
        this.hologramManager = Crates.getInstance().getHologramManager();

        Bukkit.getServer().getPluginManager().registerEvents(this, Crates.getInstance());
    }

    // The name a location is kept under in LOCATIONS, e.g. "world_10_64_10".
    static String getLocationName(Location location) {
        return location.getWorld().getName() + "_" + location.getBlockX() + "_" + location.getBlockY() + "_" + location.getBlockZ();
    }

    // The crate placed at this block, or null.
    static String getCrateAt(Location location) {
        String locationName = getLocationName(location);
        for (String crate : Crates.getInstance().getCrateManager().getCratesList()) {
            // Any value stored under the location's name counts, so if two crates held the same
            // name the first in getCratesList order would win.
            if (CrateFile.getConfig().get("CRATES." + crate + ".LOCATIONS." + locationName) != null) {
                return crate;
            }
        }
        return null;
    }

    @EventHandler
    private void onPlaceCrate(final BlockPlaceEvent event) {
        // isSimilar ignores stack size, so a stack of any size of a crate item places a crate; the
        // loop stops at the first crate whose item matches, and other blocks are placed as usual.
        for (String crate : crateManager.getCratesList()) {
            if (crateManager.getCrate(crate).isSimilar(event.getItemInHand())) {
                Location location = event.getBlock().getLocation();
                String locationName = getLocationName(location);
                // The location is recorded before the effect and hologram are started, all under
                // the one name that onBreakCrate later removes.
                crateManager.setCrateLocation(crate, locationName, location);
                crateManager.setCrateEffect(crate, locationName, location);
                hologramManager.setHologram(crate, locationName, location);
                event.getPlayer().sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.SET").replace("{crate}", crate)));
                return;
            }
        }
    }

    @EventHandler
    private void onBreakCrate(final BlockBreakEvent event) {
        // The break is not cancelled: the block goes, and the crate's record and hologram under
        // that name are dropped with it.
        Location location = event.getBlock().getLocation();
        String crate = getCrateAt(location);
        if (crate == null) return;
        String locationName = getLocationName(location);
        crateManager.removeCrate(crate, locationName);
        hologramManager.removeHologram(locationName);
        event.getPlayer().sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.REMOVE").replace("{crate}", crate)));
    }

    @EventHandler
    private void onRightClickCrate(final PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        String crate = getCrateAt(event.getClickedBlock().getLocation());
        if (crate == null) return;
        // Cancelled so the block's own right-click use, such as a chest opening its inventory,
        // does not run alongside the crate screens.
        event.setCancelled(true);
        Player player = event.getPlayer();
        // Editing needs both sneaking and the crowlcrates.crate.edit permission; if either is
        // missing the player gets the preview.
        if (player.isSneaking() && player.hasPermission("crowlcrates.crate.edit")) {
            guiManager.getCrateEditing(player, crate);
        } else {
            guiManager.getCrate(player, crate);
        }
    }

    // Nothing can be taken out of a crate preview.
    @EventHandler
    private void onClickPreview(final InventoryClickEvent event) {
        // Every crate's display name is checked with no early return, so a click is cancelled when
        // any crate's name matches the title.
        for (String crate : crateManager.getCratesList()) {
            if (event.getView().getTitle().equals(crateManager.getCrateDisplayName(crate))) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    private void onCloseCrateEditing(final InventoryCloseEvent event) {
        // Only a view titled with a crate's editing name saves, and it saves into the first crate
        // in list order with that title.
        for (String crate : crateManager.getCratesList()) {
            if (event.getView().getTitle().equals(crateManager.getCrateEditDisplayName(crate))) {
                this.saveCrateItems(crate, event.getInventory());
                return;
            }
        }
    }

    // Slot n is kept as ITEMS.(n+1); a new item other than a glass pane gets a chance and a disabled command, as
    // createCrate gives its first item.
    private void saveCrateItems(String crate, Inventory inventory) {
        // Every slot is written, so the file mirrors the closing inventory: moving an item from
        // slot 1 to slot 3 clears ITEMS.2 with its chance and commands, and ITEMS.4 starts over
        // with a chance of 50.0.
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            String path = "CRATES." + crate + ".INVENTORY.ITEMS." + (slot + 1);
            ItemStack itemStack = inventory.getItem(slot);
            // A null or air slot removes the whole ITEMS entry, CHANCE and COMMAND included.
            if (itemStack == null || itemStack.getType().equals(Material.AIR)) {
                CrateFile.getConfig().set(path, null);
                continue;
            }
            CrateFile.getConfig().set(path + ".ITEM", itemStack);
            // An existing CHANCE is kept, so a different item put into an occupied slot inherits
            // that slot's chance and commands; glass panes get ITEM only and no chance.
            if (CrateFile.getConfig().get(path + ".CHANCE") == null && !itemStack.getType().equals(Material.STAINED_GLASS_PANE)) {
                CrateFile.getConfig().set(path + ".CHANCE", 50.0D);
                CrateFile.getConfig().set(path + ".COMMAND.ENABLE", false);
                CrateFile.getConfig().set(path + ".COMMAND.COMMANDS", Collections.EMPTY_MAP);
            }
        }
        // One save after the loop; saveAll also reloads the file, so the empty COMMANDS map reads
        // back as a section.
        CrateFile.getConfig().saveAll();
    }
}
