/*
 * Gives crate keys either to one online player or to everyone. Four arguments are needed: target,
 * crate and amount. The word "all" takes a separate branch that needs an extra permission and
 * calls giveKeyAll. Any other target must resolve to an online player and goes to giveKeyPlayer.
 * Both branches check that the crate exists and that the amount is a positive integer before any
 * key is given, and each sends its own confirmation message.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.CC;
import club.talrovo.crates.utilities.language.Language;

import com.google.common.primitives.Ints;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GiveKeySubCommand {

    public static void getInformation(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("crowlcrates.crate.givekey")) {
            sender.sendMessage(CC.getNoPermission());
            return;
        }

        if (args.length < 4) {
            sender.sendMessage(CC.translate("&cUsage: /" + label + " givekey <player|all> <crateName> <amount>"));
            return;
        }

        // The crate name comes from the third argument and is capitalized to match the stored
        // crate names.
        String crate = CC.capitalize(args[2]);

        // "all" is matched before any player lookup, ignoring case, so a player whose name is
        // "all" can never be targeted one by one.
        if (args[1].equalsIgnoreCase("all")) {
            if (!sender.hasPermission("crowlcrates.crate.givekey.all")) {
                sender.sendMessage(CC.getNoPermission());
                return;
            }

            if (CrateFile.getConfig().getConfigurationSection("CRATES." + crate) == null) {
                sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.NOT-EXIST").replace("{crate}", crate)));
                return;
            }

            Integer amount = Ints.tryParse(args[3]);

            // A null from tryParse is taken to mean the amount is not a number.
            if (amount == null) {
                sender.sendMessage(CC.translate("&cThe amount must be a number."));
                return;
            }

            // Zero and negative amounts are refused. For example, "0" passes the parse but gets
            // the "must be positive" message.
            if (amount <= 0) {
                sender.sendMessage(CC.translate("&cThe amount must be positive."));
                return;
            }

            Crates.getInstance().getCrateManager().giveKeyAll(crate, amount);
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.GIVE-KEY-ALL").replace("{crate}", crate).replace("{amount}", amount.toString())));
            return;
        }

        // Bukkit.getPlayer looks only at online players and also accepts a name prefix, so "Ste"
        // can resolve to "Steve".
        Player target = Bukkit.getPlayer(args[1]);

        if (target == null) {
            sender.sendMessage(CC.getPlayerNotFound());
            return;
        }

        // In this branch the player is checked before the crate, so an offline target is reported
        // even when the crate is also missing.
        if (CrateFile.getConfig().getConfigurationSection("CRATES." + crate) == null) {
            sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.NOT-EXIST").replace("{crate}", crate)));
            return;
        }

        Integer amount = Ints.tryParse(args[3]);

        if (amount == null) {
            sender.sendMessage(CC.translate("&cThe amount must be a number."));
            return;
        }

        if (amount <= 0) {
            sender.sendMessage(CC.translate("&cThe amount must be positive."));
            return;
        }

        Crates.getInstance().getCrateManager().giveKeyPlayer(crate, amount, target);
        sender.sendMessage(CC.translate(Language.getMessageConfig().getString("CRATE.GIVE-KEY").replace("{crate}", crate).replace("{player}", target.getName()).replace("{amount}", amount.toString())));
    }
}
