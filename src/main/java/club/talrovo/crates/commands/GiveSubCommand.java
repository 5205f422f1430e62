/*
 * Gives a crate to an online player. The order is: permission, at least three arguments, then the
 * target player, then the capitalized crate name, which must have a config section. Only after all
 * checks pass does giveCrate run, followed by a confirmation that names both the player and the
 * crate.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GiveSubCommand {

    public static void getInformation(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("crowlcrates.crate.give")) {
            sender.sendMessage(CC.getNoPermission());
            return;
        }

        if (args.length < 3) {
            sender.sendMessage(CC.translate("&cUsage: /" + label + " give <player> <crateName>"));
            return;
        }

        // The target is resolved before the crate is checked, so an offline target is reported
        // first even when the crate name is also wrong.
        Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
            sender.sendMessage(CC.getPlayerNotFound());
            return;
        }

        String crate = CC.capitalize(args[2]);

        if (CrateFile.getConfig().getConfigurationSection("CRATES." + crate) == null) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.NOT-EXIST").replace("{crate}", crate)));
            return;
        }

        Crates.getInstance().getCrateManager().giveCrate(crate, target);
        sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.GIVE").replace("{player}", target.getName()).replace("{crate}", crate)));
    }
}
