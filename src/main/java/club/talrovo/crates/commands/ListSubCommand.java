/*
 * Prints the list of crates to the sender between two divider lines. The header shows a count
 * taken from the config's CRATES keys. The names listed come from the crate manager's
 * getCratesList, so the count and the names come from two different sources.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;

import org.bukkit.command.CommandSender;

public class ListSubCommand {

    public static void getInformation(CommandSender sender) {
        // Accepts either the list node or the crate wildcard node, and checks the wildcard
        // explicitly.
        if (!sender.hasPermission("crowlcrates.crate.list") && !sender.hasPermission("crowlcrates.crate.*")) {
            sender.sendMessage(CC.getNoPermission());
            return;
        }

        sender.sendMessage(CC.translate("&7&m" + CC.CHAT_LARGE_LINE));
        sender.sendMessage(CC.translate(CC.getMainColor() + "All Crates &7(&f" + getSize() + "&7)"));
        sender.sendMessage(CC.translate(""));

        // The count is read from the config again here rather than reused from the header. When it
        // is zero, one "No crate found." line replaces the list.
        if (getSize() < 1) {
            sender.sendMessage(CC.translate(" &7➥ " + CC.getSecondaryColor() + " No crate found."));
        } else {
            for (String crate : Crates.getInstance().getCrateManager().getCratesList()) {
                sender.sendMessage(CC.translate(" &7➥ " + CC.getSecondaryColor() + crate + " Crate"));
            }
        }

        sender.sendMessage(CC.translate("&7&m" + CC.CHAT_LARGE_LINE));

    }

    /**
     * Counts only the direct children of CRATES, in the same way as in EditSubCommand.
     */
    private static int getSize() {
        return CrateFile.getConfig().getConfigurationSection("CRATES").getKeys(false).size();
    }
}
