/*
 * Walks through the crate editor by script: editVote opens Vote from the select screen, and
 * crateSettings and keySettings go one screen deeper, so each test lists only the clicks and chat
 * lines that come after. Clicks name a slot and sometimes a mouse button; chat lines answer the
 * editor's prompts, and the word cancel aborts one. Each outcome is checked in the screens opened,
 * in the messages sent, in crates.yml through crate(), and in the items given afterwards.
 */
package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each screen of the editor, reached as Steve clicks through it from /crate edit. */
class EditorTest extends PluginTest {

    @BeforeEach
    void crates() {
        setUp();
    }

    /** Opens Vote's editing screen, then carries out the lines. */
    private String editVote(String... lines) {
        // The opening steps run first in the same run call, so their output is part of what the
        // caller's assertions see.
        return run(Stream.concat(Stream.of("cmd Steve crate edit", "click Steve 0 left"), Stream.of(lines)).toArray(String[]::new));
    }

    private String crateSettings(String... lines) {
        return editVote(Stream.concat(Stream.of("click Steve 11"), Stream.of(lines)).toArray(String[]::new));
    }

    private String keySettings(String... lines) {
        return editVote(Stream.concat(Stream.of("click Steve 15"), Stream.of(lines)).toArray(String[]::new));
    }

    @Test
    void selectCrateOpensOnlyForPlayersWithCrates() {
        // Crates are laid out in slot order, Vote at 0 and Rare at 1, which is why editVote clicks
        // slot 0.
        assertShows(run("cmd Steve crate edit"), "[Steve opens] \"&3Select Crate\"", "slot 0: CHEST:0 x1 \"&3Vote\"", "slot 1: CHEST:0 x1 \"&3Rare\"");
        assertShows(run("console crate edit"), "[to console] &cYou must be a player to execute this command.");
        run("cmd Steve crate delete vote", "cmd Steve crate delete rare");
        assertShows(run("cmd Steve crate edit"), "No crates found.");
    }

    @Test
    void editingScreenGoesBackAndDeletesOnlyOnYes() {
        assertShows(editVote(), "[Steve opens] \"&3Editing Vote Crate\"");
        // Slot 22 leads back to the select screen, where a right-click on a crate asks for
        // confirmation.
        assertShows(run("click Steve 22"), "[Steve opens] \"&3Select Crate\"");
        assertShows(run("click Steve 0 right"), "[Steve opens] \"&3Are you sure?\"");
        assertShows(run("click Steve 15"), "[Steve opens] \"&3Editing Vote Crate\"");
    }

    @Test
    void deleteOnYesDropsTheNameFromTabCompletion() {
        // Slot 11 of the confirmation screen deletes the crate.
        editVote("click Steve 22", "click Steve 0 right", "click Steve 11");
        assertNull(crate("Vote"));
        // After the deletion only Rare completes; creating vote again brings Vote back, listed
        // after Rare.
        assertShows(run("tab Steve crate delete ", "cmd Steve crate create vote", "tab Steve crate delete "), "[tab] [Rare]", "[tab] [Rare, Vote]");
    }

    @Test
    void crateSettingsOpenWhenHologramsAreOff() throws Exception {
        // After the restart Steve must join and be made operator again, and the old crates are
        // replaced by a fresh vote before the screens open.
        restartWithHologramsOff();
        run("join Steve", "op Steve", "cmd Steve crate delete vote", "cmd Steve crate delete rare", "cmd Steve crate create vote");
        assertShows(crateSettings(), "[Steve opens] \"&3Vote Crate Settings\"");
        // A right-click on slot 11 opens the hologram item screen, while a left-click opens the
        // crate item screen.
        assertShows(run("click Steve 11 right"), "[Steve opens] \"&3Edit Hologram Item\"");
    }

    @Test
    void crateDisplayNameByChat() {
        // Slot 10 asks for the display name in chat, and the raw text is stored with its '&'
        // codes.
        String out = crateSettings("click Steve 10", "chat Steve &6Vote Box");
        assertEquals("&6Vote Box", crate("Vote").getString("DISPLAYNAME"));
        assertShows(out, "[Steve opens] \"&3Vote Crate Settings\"", "Displayname&7: &r&6Vote Box");
        run("cmd Steve crate give Steve vote");
        assertEquals("\u00a76Vote Box", server.getPlayer("Steve").getInventory().getItem(0).getItemMeta().getDisplayName());

        assertShows(run("click Steve 10", "chat Steve cancel"), "&cCrate displayname process has been cancelled.");
        assertEquals("&6Vote Box", crate("Vote").getString("DISPLAYNAME"));
    }

    @Test
    void chatFromItsOwnThreadIsCarriedOutOnTheMainThread() throws Exception {
        crateSettings("click Steve 10");
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(server.getPlayer("Steve"), "&6Vote Box");
        Thread chatThread = new Thread(() -> server.getPluginManager().callEvent(chat));
        chatThread.start();
        chatThread.join();
        // The chat is cancelled at once, but the name changes only after a scheduler tick, so the
        // write runs as a main-thread task.
        assertTrue(chat.isCancelled());
        assertEquals("&8[&bVote &7Crate&8]", crate("Vote").getString("DISPLAYNAME"));
        server.getScheduler().tick();
        assertEquals("&6Vote Box", crate("Vote").getString("DISPLAYNAME"));
    }

    @Test
    void crateItemAndHologramItemDispensers() {
        // An item put in slot 4 of the crate item screen is saved when the screen closes.
        crateSettings("click Steve 11 left", "put Steve 4 ENDER_CHEST", "close Steve");
        assertEquals("ENDER_CHEST", crate("Vote").getString("ITEM.MATERIAL"));
        run("cmd Steve crate give Steve vote");
        assertEquals(Material.ENDER_CHEST, server.getPlayer("Steve").getInventory().getItem(1).getType());

        assertShows(crateSettings("click Steve 11 left", "put Steve 4 DIAMOND", "click Steve 7"), "&cCrate item process has been cancelled.",
                "[Steve opens] \"&3Vote Crate Settings\"");
        // Clicking slot 4 and then closing raises no error and keeps the earlier material.
        assertFalse(crateSettings("click Steve 11 left", "click Steve 4", "close Steve").contains("[error]"));
        assertEquals("ENDER_CHEST", crate("Vote").getString("ITEM.MATERIAL"));

        crateSettings("click Steve 11 right", "click Steve 7");
        // On the hologram item screen, slot 7 turns HOLOGRAM.ITEM.ENABLE off, and the screen stays
        // open for the item put in slot 4.
        assertFalse(crate("Vote").getBoolean("HOLOGRAM.ITEM.ENABLE"));
        run("put Steve 4 DIAMOND", "close Steve");
        assertEquals("DIAMOND", crate("Vote").getString("HOLOGRAM.ITEM.MATERIAL"));
    }

    @Test
    void sizeScreenSetsSlots() {
        assertShows(crateSettings("click Steve 12", "click Steve 5"), "[to Steve] &aYou have set 54 slots to Vote Crate.");
        assertEquals(54, crate("Vote").getInt("INVENTORY.SLOTS"));
    }

    @Test
    void broadcastMessageAndStatus() {
        // Slot 12 of the broadcast screen takes the message by chat, with {player} stored as
        // typed.
        assertShows(crateSettings("click Steve 13", "click Steve 12", "chat Steve &e{player} won"), "[Steve opens] \"&3Edit Crate Broadcast\"");
        assertEquals("&e{player} won", crate("Vote").getString("BROADCAST.MESSAGE"));
        assertShows(run("click Steve 12", "chat Steve cancel"), "&cCrate broadcast message process has been cancelled.");
        run("click Steve 14");
        assertFalse(crate("Vote").getBoolean("BROADCAST.ENABLE"));
    }

    @Test
    void prizeAmountStaysWithinItsBounds() {
        // On slot 13 of the prize amount screen, a left-click lowers the amount, a right-click
        // raises it and a middle-click sets it to 1.
        crateSettings("click Steve 14");
        // The amount starts at 1, so lowering it is refused; four raises reach 5, and a fifth
        // raise is refused.
        assertShows(run("click Steve 13 left"), "&cMin prize amount is 1&c.");
        run("click Steve 13 right", "click Steve 13 right", "click Steve 13 right", "click Steve 13 right");
        assertShows(run("click Steve 13 right"), "&cMax prize amount is 5&c.");
        assertEquals(5, crate("Vote").getInt("PRIZE-AMOUNT"));
        run("click Steve 13 left");
        assertEquals(4, crate("Vote").getInt("PRIZE-AMOUNT"));
        run("click Steve 13 middle");
        assertEquals(1, crate("Vote").getInt("PRIZE-AMOUNT"));
    }

    @Test
    void effectChosenOnceAndRemovedOnce() {
        // Slot 0 of the effect screen is Flame, stored by its id, flame.
        assertShows(crateSettings("click Steve 15", "click Steve 0"), "&aSuccessfully selected Flame Effect&a.");
        assertEquals("flame", crate("Vote").getString("EFFECT.TYPE"));
        assertShows(crateSettings("click Steve 15", "click Steve 0"), "&cThis crate effect is currently selected.");
        // Slot 22 removes the effect by deleting EFFECT.TYPE, and a second removal is refused.
        assertShows(run("click Steve 22"), "&cSuccessfully removed crate effects!");
        assertNull(crate("Vote").get("EFFECT.TYPE"));
        assertShows(crateSettings("click Steve 15", "click Steve 22"), "&cCrate Effects already removed.");
    }

    @Test
    void keyNameAndItemCarryIntoGivenKeys() {
        assertShows(keySettings("click Steve 10", "chat Steve &cVote Pass"), "[Steve opens] \"&3Vote Key Settings\"");
        assertShows(run("click Steve 10", "chat Steve cancel"), "&cCrate Key displayname process has been cancelled.");
        // The key given afterwards carries both the new material and the name set by chat.
        run("click Steve 11", "put Steve 4 GOLD_INGOT", "close Steve", "cmd Steve crate givekey Steve vote 1");
        ItemStack key = server.getPlayer("Steve").getInventory().getItem(1);
        assertEquals(Material.GOLD_INGOT, key.getType());
        assertEquals("\u00a7cVote Pass", key.getItemMeta().getDisplayName());

        keySettings("click Steve 11", "put Steve 4 DIAMOND", "click Steve 7");
        assertFalse(keySettings("click Steve 11", "click Steve 4", "close Steve").contains("[error]"));
        assertEquals("GOLD_INGOT", crate("Vote").getString("KEY.ITEM.MATERIAL"));
    }

    @Test
    void keySoundChoiceAndStatus() {
        // Slot 3 of the sound screen holds CHEST_OPEN, the fourth SoundType entry, and slot 22
        // turns the key sound off.
        keySettings("click Steve 12", "click Steve 3");
        assertEquals("CHEST_OPEN", crate("Vote").getString("KEY.SOUND.TYPE"));
        keySettings("click Steve 12", "click Steve 22");
        assertFalse(crate("Vote").getBoolean("KEY.SOUND.ENABLE"));
    }

    @Test
    void keyEnchantChoiceStatusAndLevel() {
        keySettings("click Steve 13", "click Steve 1");
        assertEquals("DAMAGE_ALL", crate("Vote").getString("KEY.ENCHANT.TYPE"));
        // Slot 23 leads to the level control at slot 13, where one raise takes the default 5 to 6.
        keySettings("click Steve 13", "click Steve 23", "click Steve 13 right");
        assertEquals(6, crate("Vote").getInt("KEY.ENCHANT.LEVEL"));
        run("click Steve 13 middle");
        assertShows(run("click Steve 13 left"), "&cMin enchant level is 1&c.");
        // The middle-click set the level to 1 and lowering was refused; two raises and one drop
        // then leave 2, which the given key carries as its Sharpness level.
        run("click Steve 13 right", "click Steve 13 right", "click Steve 13 left", "cmd Steve crate givekey Steve vote 1");
        assertEquals(2, server.getPlayer("Steve").getInventory().getItem(0).getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));

        keySettings("click Steve 13", "click Steve 22");
        assertFalse(crate("Vote").getBoolean("KEY.ENCHANT.ENABLE"));
    }

    @Test
    void chanceTakesNumbersFromZeroToHundred() {
        // Clicking the first prize on the chance screen shows its chance of 50.0 and starts a chat
        // prompt.
        assertShows(keySettings("click Steve 14", "click Steve 0"), "Chance&7: &f50.0", "You are now editing chance item of Vote Crate.");
        // Invalid answers keep the prompt open: 12.5 still applies after abc and 150, and decimals
        // are accepted.
        assertShows(run("chat Steve abc"), "&cPlease write a valid chance.");
        assertShows(run("chat Steve 150"), "&cPlease write a chance between 0 - 100");
        assertShows(run("chat Steve 12.5"), "&aNew crate chance is&7: &f12.5");
        assertEquals(12.5, crate("Vote").getDouble("INVENTORY.ITEMS.1.CHANCE"));
        run("click Steve 14", "click Steve 0", "chat Steve 50");
        assertEquals(50.0, crate("Vote").getDouble("INVENTORY.ITEMS.1.CHANCE"));
        assertShows(run("click Steve 14", "click Steve 0", "chat Steve cancel"), "&cCrate Item Chance process has been cancelled.");
    }

    @Test
    void commandsItemTogglesItsStatus() {
        // On the commands screen the first prize starts disabled, and one click on it enables it
        // and redraws its lore.
        assertShows(keySettings("click Steve 15"), "[Steve opens] \"&3Edit Commands Items\"", "Status&7: &cDisable");
        run("click Steve 0");
        assertTrue(crate("Vote").getBoolean("INVENTORY.ITEMS.1.COMMAND.ENABLE"));
        assertEquals(Arrays.asList("", "\u00a73Status\u00a77: \u00a7aEnable"),
                server.getPlayer("Steve").getOpenInventory().getItem(0).getItemMeta().getLore());
    }
}
