/*
 * Opening placed crates: a left-click with the crate's key gives its prizes; another crate's key or none is refused.
 */
package club.talrovo.crates.listener;

import club.talrovo.crates.Crates;
import club.talrovo.crates.manager.CrateManager;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class CrateKeyListener implements Listener {

    private CrateManager crateManager;

    /**
     * Registering in the constructor means building one instance is all it takes to start
     * listening; the crate manager is read here, so the plugin must have built it first.
     */
    public CrateKeyListener() {
        this.crateManager = Crates.getInstance().getCrateManager();

        Bukkit.getServer().getPluginManager().registerEvents(this, Crates.getInstance());
    }

    @EventHandler
    private void onLeftClickCrate(final PlayerInteractEvent event) {
        // Only left-clicks on a block count, so getClickedBlock below has a block to give.
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        String crate = CrateListener.getCrateAt(event.getClickedBlock().getLocation());
        if (crate == null) return;
        // The click is cancelled as soon as the block is known to be a crate, whatever the player
        // holds.
        event.setCancelled(true);
        Player player = event.getPlayer();
        ItemStack itemInHand = player.getItemInHand();

        // isSimilar ignores stack size, so a stack of any number of the right key matches the
        // one-key template.
        if (crateManager.getKey(crate, 1).isSimilar(itemInHand)) {
            crateManager.giveRandomItem(player, crate);
            return;
        }

        // A key of another crate names that crate in KEY-ERROR; when no crate's key matches, an
        // empty hand included, NOT-KEY names the clicked crate instead.
        for (String keyCrate : crateManager.getCratesList()) {
            if (crateManager.getKey(keyCrate, 1).isSimilar(itemInHand)) {
                player.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.KEY-ERROR").replace("{crate}", keyCrate)));
                return;
            }
        }
        player.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.NOT-KEY").replace("{crate}", crate)));
    }
}
