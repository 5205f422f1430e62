/*
 * Tests what a placed Vote crate does: its saved location, preview, editing, opening with keys,
 * prizes that run commands or overflow the inventory, and the key and empty-crate errors. Settings
 * are changed through change, which writes into the plugin's loaded crate config and saves it, so
 * the next console lines see the new values. Results are read from the printed lines and from
 * crate(...) sections.
 */
package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import club.talrovo.crates.file.CrateFile;

import java.time.Duration;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Steve places a Vote crate at 10 64 10 and uses it. */
class PlacedCrateTest extends PluginTest {
    private String placed;

    @BeforeEach
    void placeVote() {
        setUp();
        placed = run("cmd Steve crate give Steve vote", "place Steve 10 64 10");
    }

    private static void change(String path, Object value) {
        // Paths are relative to CRATES.Vote; a null value removes the entry, which tests use to
        // delete items and settings.
        CrateFile.getConfig().set("CRATES.Vote." + path, value);
        // Saving at once keeps the file on disk in step with memory, which the test that restarts
        // afterwards relies on.
        CrateFile.getConfig().saveAll();
    }

    @Test
    void placingSetsTheCrateAndBreakingRemovesIt() {
        assertShows(placed, "[to Steve] &aVote Crate has been set.");
        // Locations are keyed world_X_Y_Z and store the world name and block coordinates as
        // separate values.
        ConfigurationSection location = crate("Vote").getConfigurationSection("LOCATIONS.world_10_64_10");
        assertEquals("world", location.getString("WORLD"));
        assertEquals(10, location.getInt("X"));
        assertEquals(64, location.getInt("Y"));
        assertEquals(10, location.getInt("Z"));

        assertShows(run("break Steve 10 64 10"), "[to Steve] &aVote Crate has been remove.");
        assertNull(crate("Vote").get("LOCATIONS.world_10_64_10"));

        // A plain chest, not the crate item, is placed next and must not register a crate, so
        // LOCATIONS ends up empty but still present.
        server.getPlayer("Steve").getInventory().setItem(0, new ItemStack(Material.CHEST));
        assertFalse(run("place Steve 11 64 10").contains("has been set"));
        assertEquals(0, crate("Vote").getConfigurationSection("LOCATIONS").getKeys(false).size());
    }

    @Test
    void rightClickPreviewsWithoutGivingAnything() {
        assertShows(run("rightclick Steve 10 64 10"), "[Steve opens] \"&8[&bVote &7Crate&8]\"", "slot 0: SUGAR_CANE:0 x1 \"&b&lTalrovoCrates\" lore [\"\", \"&3Chance&7: &f50.0\"]");
        // Clicking a prize in the preview must not hand it over, so slot 0 stays empty afterwards.
        assertFalse(run("click Steve 0").contains("takes"));
        assertNull(server.getPlayer("Steve").getInventory().getItem(0));
    }

    @Test
    void sneakingRightClickEditsTheItems() {
        assertShows(run("rightclick Steve 10 64 10 sneak"), "[Steve opens] \"&8[&bVote &7Crate&8] &r(E)\"");
        // Keys are slot plus one: the diamond in slot 5 is saved as item 6 with default chance 50
        // and command off. The glass pane in slot 7 gets no entry as item 8. The item in slot 0 is
        // clicked out, so item 1 is gone once the editor is closed.
        run("put Steve 5 DIAMOND", "put Steve 7 STAINED_GLASS_PANE:3", "click Steve 0", "close Steve");
        assertEquals(Material.DIAMOND, crate("Vote").getItemStack("INVENTORY.ITEMS.6.ITEM").getType());
        assertEquals(50.0, crate("Vote").getDouble("INVENTORY.ITEMS.6.CHANCE"));
        assertEquals(Boolean.FALSE, crate("Vote").get("INVENTORY.ITEMS.6.COMMAND.ENABLE"));
        assertNull(crate("Vote").get("INVENTORY.ITEMS.8.CHANCE"));
        assertNull(crate("Vote").get("INVENTORY.ITEMS.1"));
    }

    @Test
    void keyOpensTheCrate() {
        String out = run("cmd Steve crate givekey Steve vote 2", "hold Steve 0", "leftclick Steve 10 64 10");
        // Two keys are given and opening uses one, so one key is left in slot 0 and the prize
        // lands in slot 1.
        assertShows(out, "[broadcast] &dSteve &ehas been open a &dVote Crate&e!", "[Steve hears] FIREWORK_LAUNCH");
        PlayerInventory inventory = server.getPlayer("Steve").getInventory();
        assertEquals(1, inventory.getItem(0).getAmount());
        assertEquals(Material.SUGAR_CANE, inventory.getItem(1).getType());

        change("BROADCAST.ENABLE", false);
        change("KEY.SOUND.ENABLE", false);
        // With broadcast and sound off, the second opening prints neither and stacks a second
        // sugar cane in slot 1.
        out = run("leftclick Steve 10 64 10");
        assertFalse(out.contains("[broadcast]") || out.contains("hears"), out);
        assertEquals(2, inventory.getItem(1).getAmount());
    }

    @Test
    void commandPrizeRunsAsTheConsole() {
        change("PRIZE-AMOUNT", 3);
        change("INVENTORY.ITEMS.1.COMMAND.ENABLE", true);
        change("INVENTORY.ITEMS.1.COMMAND.COMMANDS", Collections.singletonList("crate givekey {player} Rare 1"));
        // The command runs once per prize, so PRIZE-AMOUNT 3 with one key yields three Rare keys
        // while each run reports x1; {player} is expected to become Steve.
        assertShows(run("cmd Steve crate givekey Steve vote 1", "leftclick Steve 10 64 10"),
                "[to Steve] &aYou have received x1 Rare Key.", "[to console] &aRare Key x1 has been give to Steve.");
        // The & codes of the key name come back as section-sign colour codes in the item meta.
        assertEquals("\u00a78[\u00a7bRare \u00a77Key\u00a78]", server.getPlayer("Steve").getInventory().getItem(0).getItemMeta().getDisplayName());
        assertEquals(3, server.getPlayer("Steve").getInventory().getItem(0).getAmount());
    }

    @Test
    void whatDoesNotFitIsDropped() {
        change("PRIZE-AMOUNT", 3);
        change("INVENTORY.ITEMS.1.ITEM", new ItemStack(Material.SUGAR_CANE, 40));
        run("cmd Steve crate givekey Steve vote 2", "hold Steve 0");
        // Filling from slot 2 leaves the key in slot 0 and slot 1 as the only free slot.
        fillInventory("Steve", 2);
        // Three prizes of 40 make 120: slot 1 takes 40 plus 24 to reach 64, the other 16 of the
        // second prize and all 40 of the third are dropped.
        assertShows(run("leftclick Steve 10 64 10"), "[item dropped] SUGAR_CANE:0 x16", "[item dropped] SUGAR_CANE:0 x40");
        assertEquals(64, server.getPlayer("Steve").getInventory().getItem(1).getAmount());

        server.getPlayer("Steve").getInventory().setItem(1, null);
        // Only slot 1 is free, so 100 keys put 64 there and drop the other 36.
        assertShows(run("cmd Steve crate givekey Steve rare 100"), "[item dropped] TRIPWIRE_HOOK:0 x36");
        // No slot is free now, so the crate item is dropped.
        assertShows(run("cmd Steve crate give Steve vote"), "[item dropped] CHEST:0 x1");
    }

    @Test
    void crateWithNothingToWinKeepsTheKey() {
        run("cmd Steve crate givekey Steve vote 1", "hold Steve 0");
        change("INVENTORY.ITEMS.1.CHANCE", 0.0);
        // With the only prize at chance 0, the timeout fails the test instead of hanging if the
        // draw never ends.
        assertShows(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> run("leftclick Steve 10 64 10")), "[to Steve] &cVote Crate is empty.");
        change("INVENTORY.ITEMS.1.CHANCE", 50.0);
        // A glass pane prize also counts as nothing to win, and the key is kept.
        change("INVENTORY.ITEMS.1.ITEM", new ItemStack(Material.STAINED_GLASS_PANE));
        assertShows(run("leftclick Steve 10 64 10"), "[to Steve] &cVote Crate is empty.");
        assertEquals(Material.TRIPWIRE_HOOK, server.getPlayer("Steve").getInventory().getItem(0).getType());
    }

    @Test
    void keyErrors() {
        // A Rare key used on a Vote crate is refused; holding slot 3, which holds no Vote key,
        // then gives the no-key message.
        assertShows(run("cmd Steve crate givekey Steve rare 1", "leftclick Steve 10 64 10"), "[to Steve] &cUsage this Key on Rare Crate.");
        assertShows(run("hold Steve 3", "leftclick Steve 10 64 10"), "[to Steve] &cYou don't have Vote Key!");

        PlayerInventory inventory = server.getPlayer("Steve").getInventory();
        // A Vote key replaces the Rare key in slot 0 and stone fills the rest, so opening is
        // refused for lack of room and the key stays.
        inventory.setItem(0, Crates.getInstance().getCrateManager().getKey("Vote", 1));
        fillInventory("Steve", 1);
        assertShows(run("hold Steve 0", "leftclick Steve 10 64 10"), "[to Steve] &cYour inventory is full.");
        assertEquals(Material.TRIPWIRE_HOOK, inventory.getItem(0).getType());

        // The inventory is still full here, yet the empty message is expected, so the empty check
        // comes before the room check.
        change("INVENTORY.ITEMS.1", null);
        assertShows(run("leftclick Steve 10 64 10"), "[to Steve] &cVote Crate is empty.");
    }

    @Test
    void startFillsMissingChanceAndCommandButNotForGlassPanes() throws Exception {
        change("INVENTORY.ITEMS.1.CHANCE", null);
        change("INVENTORY.ITEMS.1.COMMAND", null);
        change("INVENTORY.ITEMS.2.ITEM", new ItemStack(Material.STAINED_GLASS_PANE));
        // The restart reloads the saved file, and the start is expected to add chance 50 and
        // command off to item 1 but nothing to the glass pane item 2.
        restart();
        assertEquals(50.0, crate("Vote").getDouble("INVENTORY.ITEMS.1.CHANCE"));
        assertEquals(Boolean.FALSE, crate("Vote").get("INVENTORY.ITEMS.1.COMMAND.ENABLE"));
        assertNull(crate("Vote").get("INVENTORY.ITEMS.2.CHANCE"));
        assertNull(crate("Vote").get("INVENTORY.ITEMS.2.COMMAND"));
    }
}
