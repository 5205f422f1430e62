/*
 * Deletes a crate after checking the permission and that a name was given. The name is capitalized
 * the same way as on creation. If no config section exists for it, the ALREADY-DELETE message is
 * sent. Otherwise the name is removed from the crate manager's in-memory list, deleteCrate is
 * called, and a confirmation message is sent.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import org.bukkit.command.CommandSender;

public class DeleteSubCommand {

    public static void getInformation(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("crowlcrates.crate.delete")) {
            sender.sendMessage(CC.getNoPermission());
            return;
        }

        if (args.length < 2) {
            sender.sendMessage(CC.translate("&cUsage: /" + label + " delete <crateName>"));
            return;
        }

        String crate = CC.capitalize(args[1]);

        // Existence is judged by the config section, not by the in-memory list.
        if (CrateFile.getConfig().getConfigurationSection("CRATES." + crate) == null) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.ALREADY-DELETE").replace("{crate}", crate)));
            return;
        }
        // The list entry is removed before deleteCrate runs, mirroring the order used on creation.
        Crates.getInstance().getCrateManager().crates.remove(crate);
        Crates.getInstance().getCrateManager().deleteCrate(crate);
        sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.DELETE").replace("{crate}", crate)));
    }
}
