/*
 * Opens the crate editor for a player. Console senders are turned away first, before the
 * permission check, because the result is shown to a player. The GUI opens only when at least one
 * crate exists in the config.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditSubCommand {

    public static void getInformation(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(CC.getNoConsole());
            return;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("crowlcrates.crate.edit")) {
            player.sendMessage(CC.getNoPermission());
            return;
        }

        // A count of zero sends a "No crates found." message instead of handing off to the GUI
        // manager.
        if (getSize() < 1) {
            sender.sendMessage(CC.translate(" &7➥ " + CC.getSecondaryColor() + " No crates found."));
            return;
        }

        Crates.getInstance().getGuiManager().getCrates(player);
    }

    /**
     * Counts only the direct child keys of CRATES, because getKeys(false) does not descend into
     * nested sections.
     */
    private static int getSize() {
        return CrateFile.getConfig().getConfigurationSection("CRATES").getKeys(false).size();
    }
}
