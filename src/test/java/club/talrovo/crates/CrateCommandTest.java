/*
 * Drives the /crate commands through PluginTest's script lines: players join and are made
 * operator, commands run as a player or as the console, completions are requested, and assertShows
 * looks for the expected lines in the output. Most tests start from setUp, which leaves the crates
 * Vote and Rare, with Steve able to run the commands and Alex refused, as the list and permission
 * checks show. Results are checked in the messages players get, in crates.yml through crate() and
 * CrateFile, and in the items that land in inventories.
 */
package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import club.talrovo.crates.file.CrateFile;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CrateCommandTest extends PluginTest {

    @Test
    void usageBlockAndBasePermission() {
        setUp();
        // A bare /crate and an unknown subcommand both print the usage block.
        assertShows(run("cmd Steve crate"), "Information on how to use Talrovo Crates", "/crate givekey <player|all> <crate> <amount>");
        assertShows(run("cmd Steve crate foo"), "Information on how to use Talrovo Crates");
        assertShows(run("cmd Alex crate list"), "[to Alex] &cYou don't have permission to execute this command.");
    }

    @Test
    void createWritesEveryCrateValue() {
        // Runs without setUp, so VOTE is the only crate, and it is stored capitalised as Vote.
        assertShows(run("join Steve", "op Steve", "cmd Steve crate create VOTE"), "[to Steve] &aVote Crate has been create.");
        ConfigurationSection vote = crate("Vote");
        assertEquals("&8[&bVote &7Crate&8]", vote.getString("DISPLAYNAME"));
        assertEquals("CHEST", vote.getString("ITEM.MATERIAL"));
        assertEquals("TRIPWIRE_HOOK", vote.getString("KEY.ITEM.MATERIAL"));
        assertEquals("FIREWORK_LAUNCH", vote.getString("KEY.SOUND.TYPE"));
        assertEquals("DURABILITY", vote.getString("KEY.ENCHANT.TYPE"));
        assertEquals(3, vote.getStringList("HOLOGRAM.LINES").size());
        assertEquals(Material.SUGAR_CANE, vote.getItemStack("INVENTORY.ITEMS.1.ITEM").getType());
        assertEquals(50.0, vote.getDouble("INVENTORY.ITEMS.1.CHANCE"));
        // LOCATIONS must read back as a section even before any crate is placed.
        assertNotNull(vote.getConfigurationSection("LOCATIONS"));
    }

    @Test
    void createRefusesBadNames() {
        setUp();
        // Names are compared after capitalising, so vote clashes with the existing Vote.
        assertShows(run("cmd Steve crate create vote"), "&cVote Crate already created.");
        // Accepted lengths run from 3 to 16: ab has 2 characters and abcdefghijklmnopq has 17.
        assertShows(run("cmd Steve crate create ab"), "&cMin length name is 3.");
        assertShows(run("cmd Steve crate create abcdefghijklmnopq"), "&cMax length name is 16.");
        assertShows(run("cmd Steve crate create a.b", "cmd Steve crate create x-y"), "&cPlease not usage illegals characters.");
        assertShows(run("cmd Steve crate create"), "&cUsage: /crate create <crateName>");
        // None of the refused names was written, so only the two crates from setUp remain.
        assertEquals(2, CrateFile.getConfig().getConfigurationSection("CRATES").getKeys(false).size());
    }

    @Test
    void listNamesEveryCrate() {
        run("join Steve", "op Steve");
        assertShows(run("cmd Steve crate list"), "All Crates &7(&f0&7)", "No crate found.");
        setUp();
        assertShows(run("cmd Steve crate list"), "All Crates &7(&f2&7)", "&3Vote Crate", "&3Rare Crate");
    }

    @Test
    void giveHandsTheCrateItem() {
        setUp();
        assertShows(run("cmd Steve crate give Steve vote"), "[to Steve] &aVote Crate has been give to Steve.");
        ItemStack crateItem = server.getPlayer("Steve").getInventory().getItem(0);
        assertEquals(Material.CHEST, crateItem.getType());
        // The stored '&' codes come back on the given item translated to section signs.
        assertEquals("\u00a78[\u00a7bVote \u00a77Crate\u00a78]", crateItem.getItemMeta().getDisplayName());
        assertEquals("\u00a77\u00a7oPlace the Vote Crate.", crateItem.getItemMeta().getLore().get(0));
        assertShows(run("console crate give Alex vote"), "[to console] &aVote Crate has been give to Alex.");
    }

    @Test
    void giveRefusesUnknownPlayerOrCrate() {
        setUp();
        assertShows(run("cmd Steve crate give Bob vote"), "&cPlayer not found.");
        // The crate name in the message is capitalised even when it is typed in lower case.
        assertShows(run("cmd Steve crate give Steve nope"), "&cNope Crate not exist.");
        assertNull(server.getPlayer("Steve").getInventory().getItem(0));
    }

    @Test
    void giveKeyToOnePlayerOrAll() {
        setUp();
        assertShows(run("cmd Steve crate givekey Steve vote 3"), "[to Steve] &aYou have received x3 Vote Key.",
                "[to Steve] &aVote Key x3 has been give to Steve.");
        ItemStack key = server.getPlayer("Steve").getInventory().getItem(0);
        assertEquals(Material.TRIPWIRE_HOOK, key.getType());
        assertEquals(3, key.getAmount());
        // Keys carry the default enchant at level 5.
        assertEquals(5, key.getItemMeta().getEnchants().values().iterator().next());

        assertShows(run("cmd Steve crate givekey all vote 2"), "[to Alex] &aAll players received x2 Vote Key.",
                "[to Steve] &aVote Key x2 has been give to all online players.");
        // The two new keys stack with Steve's three in slot 0, making 5, while Alex gets a fresh
        // stack of 2.
        assertEquals(5, server.getPlayer("Steve").getInventory().getItem(0).getAmount());
        assertEquals(2, server.getPlayer("Alex").getInventory().getItem(0).getAmount());
    }

    @Test
    void giveKeyErrorsAndFullInventory() {
        setUp();
        assertShows(run("cmd Steve crate givekey Steve vote abc"), "&cThe amount must be a number.");
        // Zero is refused as not positive.
        assertShows(run("cmd Steve crate givekey all vote 0"), "&cThe amount must be positive.");
        assertShows(run("cmd Steve crate givekey Steve nope 1"), "&cNope Crate not exist.");
        assertShows(run("cmd Alex crate givekey all vote 1"), "[to Alex] &cYou don't have permission");

        // With Steve's inventory full, the keys are dropped rather than lost.
        fillInventory("Steve", 0);
        assertShows(run("cmd Steve crate givekey Steve vote 2"), "[item dropped] TRIPWIRE_HOOK:0 x2 \"&8[&bVote &7Key&8]\"");
    }

    @Test
    void deleteRemovesTheCrate() {
        setUp();
        assertShows(run("cmd Steve crate delete vote"), "[to Steve] &aVote Crate has been delete.");
        assertNull(crate("Vote"));
        // Deleting the crate a second time reports that it is already deleted.
        assertShows(run("cmd Steve crate delete vote"), "&cVote Crate already deleted.");
    }

    @Test
    void tabCompletesSubCommandsCratesAndPlayers() {
        setUp();
        // "g" matches both subcommands that start with it.
        assertShows(run("tab Steve crate g"), "[tab] [give, givekey]");
        // Crate names complete ignoring case: V and v both give Vote.
        assertShows(run("tab Steve crate give Steve V"), "[tab] [Vote]");
        assertShows(run("tab Steve crate delete v"), "[tab] [Vote]");
        assertShows(run("tab Steve crate give S"), "[tab] [Steve]");
    }
}
