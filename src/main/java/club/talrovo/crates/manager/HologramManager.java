/*
 * Holograms over placed crates: one invisible, name-tagged armour stand for each of the crate's HOLOGRAM.LINES, and
 * above them one wearing the HOLOGRAM.ITEM while it is enabled. Nothing is shown while CRATE-HOLOGRAMS is false.
 */
package club.talrovo.crates.manager;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.utilities.CC;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class HologramManager {

    /**
     * The vertical gap between lines, and between the top line and the item stand above it.
     */
    private static final double LINE_HEIGHT = 0.25D;

    /**
     * Stands by location name, in spawn order: the item stand first when it is enabled, then the
     * lines from top to bottom.
     */
    private final Map<String, List<ArmorStand>> holograms = Maps.newHashMap();

    /**
     * Rebuilds holograms for every stored location of every crate, through the same setHologram
     * that onPlaceCrate calls.
     */
    public void loadHolograms() {
        CrateManager crateManager = Crates.getInstance().getCrateManager();
        crateManager.getCratesList().forEach(crate -> crateManager.getCrateLocationList(crate)
                .forEach(location -> this.setHologram(crate, location, crateManager.getCrateLocation(crate, location))));
    }

    public void setHologram(String crate, String locationName, Location location) {
        if (!ConfigFile.getConfig().getBoolean("CRATE-HOLOGRAMS")) {
            return;
        }
        CrateManager crateManager = Crates.getInstance().getCrateManager();
        List<String> lines = crateManager.getCrateHologramLines(crate);
        List<ArmorStand> stands = Lists.newArrayList();
        Location line = location.clone().add(0.5D, 0.75D + LINE_HEIGHT * lines.size(), 0.5D);

        if (crateManager.isCrateHologramItem(crate)) {
            // Cloned so that raising the item stand leaves the line cursor where it is.
            ArmorStand stand = this.spawnStand(line.clone().add(0, LINE_HEIGHT, 0));
            stand.setHelmet(new ItemStack(crateManager.getCrateHologramMaterial(crate), 1, crateManager.getCrateHologramData(crate)));
            stands.add(stand);
        }

        for (String text : lines) {
            ArmorStand stand = this.spawnStand(line);
            stand.setCustomName(CC.translate(text.replace("{crate}", crateManager.getCrateDisplayName(crate))));
            stand.setCustomNameVisible(true);
            stands.add(stand);
            // The cursor is changed in place, moving down one line after each stand.
            line.subtract(0, LINE_HEIGHT, 0);
        }
        this.holograms.put(locationName, stands);
    }

    public void removeHologram(String locationName) {
        // Null when nothing was spawned for that name, as while CRATE-HOLOGRAMS is false; that
        // case is then ignored.
        List<ArmorStand> stands = this.holograms.remove(locationName);
        if (stands != null) {
            stands.forEach(Entity::remove);
        }
    }

    private ArmorStand spawnStand(Location location) {
        ArmorStand stand = location.getWorld().spawn(location, ArmorStand.class);
        stand.setVisible(false);
        // Without gravity the stand stays at the height it was spawned at instead of falling onto
        // the block.
        stand.setGravity(false);
        return stand;
    }

    // Encodes a value for the query string of the licence check.
    public static String registerHologram(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
