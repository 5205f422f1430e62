/*
 * Chat helpers: '&' colour codes, the colours and common messages of the language file, tab completion and names.
 */
package club.talrovo.crates.utilities;

import club.talrovo.crates.utilities.language.Language;

import com.google.common.primitives.Doubles;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

public class CC {

    public static final String CHAT_LARGE_LINE = "---------------------------------------------------";

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> translate(List<String> lines) {
        return lines.stream().map(CC::translate).collect(Collectors.toList());
    }

    public static String getMainColor() {
        return translate(Language.getMessageConfig().getString("COLOR.MAIN"));
    }

    public static String getSecondaryColor() {
        return translate(Language.getMessageConfig().getString("COLOR.SECONDARY"));
    }

    public static String getNoPermission() {
        return translate(Language.getMessageConfig().getString("NO_PERMISSION"));
    }

    public static String getNoConsole() {
        return translate(Language.getMessageConfig().getString("NO_CONSOLE"));
    }

    public static String getPlayerNotFound() {
        return translate(Language.getMessageConfig().getString("PLAYER_NOT_FOUND"));
    }

    // The names that start with the word being typed, ignoring case.
    public static List<String> getCompletions(String[] args, List<String> names) {
        String typed = args[args.length - 1].toLowerCase();
        return names.stream().filter(name -> name.toLowerCase().startsWith(typed)).collect(Collectors.toList());
    }

    // True for any number, whole or not: the chance input takes both 50 and 12.5.
    public static boolean isNumber(String text) {
        return Doubles.tryParse(text) != null;
    }

    // "vote" and "VOTE" both become "Vote".
    public static String capitalize(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }
}
