/*
 * Handles the "/crate" command and its tab completion. The constructor binds this object as the
 * executor of the command. onCommand checks the base permission, then sends the first argument,
 * ignoring case, to a static handler for that sub-command, and each handler checks its own
 * narrower permission. A missing or unknown sub-command prints the usage block. onCommand always
 * returns true, so Bukkit never shows the usage text from plugin.yml.
 */
package club.talrovo.crates.commands;

import club.talrovo.crates.Crates;
import club.talrovo.crates.utilities.CC;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CrateCommand implements TabCompleter, CommandExecutor {

    public CrateCommand() {
        // Only the executor is set, but Bukkit's PluginCommand uses the executor for tab
        // completion when no completer is set and the executor implements TabCompleter.
        Bukkit.getPluginCommand("crate").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Base gate for every sub-command, so a sender needs both this node and the sub-command's
        // own node.
        if (!sender.hasPermission("crowlcrates.crate")) {
            sender.sendMessage(CC.getNoPermission());
            return true;
        }

        if (args.length < 1) {
            this.getUsage(sender, label);
            return true;
        }

        if (args[0].equalsIgnoreCase("create")) {
            CreateSubCommand.getInformation(sender, label, args);
        } else if (args[0].equalsIgnoreCase("delete")) {
            DeleteSubCommand.getInformation(sender, label, args);
        } else if (args[0].equalsIgnoreCase("edit")) {
            // The edit and list handlers take no arguments, so any text after these words is
            // ignored.
            EditSubCommand.getInformation(sender);
        } else if (args[0].equalsIgnoreCase("list")) {
            ListSubCommand.getInformation(sender);
        } else if (args[0].equalsIgnoreCase("give")) {
            GiveSubCommand.getInformation(sender, label, args);
        } else if (args[0].equalsIgnoreCase("givekey")) {
            GiveKeySubCommand.getInformation(sender, label, args);
        } else {
            this.getUsage(sender, label);
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            // The first word completes to the sub-command names.
            return CC.getCompletions(args, Arrays.asList("create", "delete", "edit", "list", "give", "givekey"));
        }

        // Crate names are offered at the third word of any sub-command, and at every word after
        // the first for "delete". For example, "/crate give Steve V" and "/crate delete V" get
        // crate names, while "/crate give S" falls through to null, which makes Bukkit suggest
        // online player names.
        if (args.length == 3 || args[0].equalsIgnoreCase("delete")) {
            return CC.getCompletions(args, Crates.getInstance().getCrateManager().getCrates());
        }

        return null;
    }

    /**
     * The text is fixed, so the label parameter does not change it.
     */
    private void getUsage(CommandSender sender, String label) {
        sender.sendMessage(CC.translate("&7&m" + CC.CHAT_LARGE_LINE));
        sender.sendMessage(CC.translate("&b&lTalrovo Crates &7- &fInformation on how to use Talrovo Crates"));
        sender.sendMessage(CC.translate("&7&m" + CC.CHAT_LARGE_LINE));
        sender.sendMessage(CC.translate("&b&l❄ Staff Commands:"));
        sender.sendMessage(CC.translate(" &7- &f/crate create <crate>&7: &7Create a crate"));
        sender.sendMessage(CC.translate(" &7- &f/crate delete <crate>&7: &7Delete a crate"));
        sender.sendMessage(CC.translate(" &7- &f/crate edit <crate>&7: &7Edit a crate"));
        sender.sendMessage(CC.translate(" &7- &f/crate list&7: &7List all crates"));
        sender.sendMessage(CC.translate(" &7- &f/crate give <player> <crate>&7: &7Give a crate to a player"));
        sender.sendMessage(CC.translate(" &7- &f/crate givekey <player|all> <crate> <amount>&7: &7Give a key to a player."));
        sender.sendMessage(CC.translate("&7&m" + CC.CHAT_LARGE_LINE));
    }
}
