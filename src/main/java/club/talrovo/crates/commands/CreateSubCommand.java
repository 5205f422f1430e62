/*
 * Validates a name and registers it as a new crate. The checks run in a fixed order: permission,
 * argument count, whether the crate already exists, the minimum and maximum lengths from the main
 * config, and then forbidden characters. The first check that fails sends its message and stops. A
 * name that passes is added to the crate manager's in-memory list and then handed to createCrate,
 * and a confirmation message is sent.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.ConfigFile;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import org.bukkit.command.CommandSender;

public class CreateSubCommand {

    public static void getInformation(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("crowlcrates.crate.create")) {
            sender.sendMessage(CC.getNoPermission());
            return;
        }

        if (args.length < 2) {
            sender.sendMessage(CC.translate("&cUsage: /" + label + " create <crateName>"));
            return;
        }

        // The capitalized form is the one used for the existence lookup, the length checks,
        // storage and the reply, not the raw argument.
        String crate = CC.capitalize(args[1]);

        // An existing section under "CRATES.<name>" blocks creation, so running the command twice
        // does not overwrite a crate.
        if (CrateFile.getConfig().getConfigurationSection("CRATES." + crate) != null) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.ALREADY-CREATE").replace("{crate}", crate)));
            return;
        }

        // Both bounds are inclusive. With CRATE-MIN-LENGTH 3, "Ab" is rejected and "Abc" passes.
        if (crate.length() < ConfigFile.getConfig().getInt("CRATE-MIN-LENGTH")) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.MIN-LENGTH").replace("{min}", String.valueOf(ConfigFile.getConfig().getInt("CRATE-MIN-LENGTH")))));
            return;
        }

        if (crate.length() > ConfigFile.getConfig().getInt("CRATE-MAX-LENGTH")) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.MAX-LENGTH").replace("{max}", String.valueOf(ConfigFile.getConfig().getInt("CRATE-MAX-LENGTH")))));
            return;
        }

        // A dot is the path separator in Bukkit configuration paths, so allowing it would split
        // one crate into nested sections. The other listed characters are rejected in the same
        // way.
        if (crate.contains(".") || crate.contains("&") || crate.contains("-") || crate.contains("*") || crate.contains("#")
                || crate.contains("'") || crate.contains(",") || crate.contains("/") || crate.contains("(") || crate.contains(")") || crate.contains("=") || crate.contains("%")) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.ILLEGALS-CHARACTER")));
            return;
        }

        // The name goes into the in-memory list before createCrate runs, so both hold the new
        // crate once this method returns.
        Crates.getInstance().getCrateManager().crates.add(crate);
        Crates.getInstance().getCrateManager().createCrate(crate);
        sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.CREATE").replace("{crate}", crate)));
    }
}
