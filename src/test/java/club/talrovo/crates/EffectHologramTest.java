/*
 * Checks the particle effect and the hologram that each placed Vote crate shows. After setUp, two
 * Vote crates are given and placed. Each test then picks an effect through the crate editor with
 * console lines, advances the clock with tick and reads the printed lines. The tests expect the
 * effect at every placed location, with a TASK-ID saved per location, and again after a restart.
 * Holograms are expected as armor stands over each crate, and none once CRATE-HOLOGRAMS is off.
 */
package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Vote placed at 10 64 10 and at 20 64 20. */
class EffectHologramTest extends PluginTest {
    private String placed;

    @BeforeEach
    void placeVoteTwice() {
        setUp();
        // JUnit runs the inherited start before this method, so the server is up when these lines
        // run; placed keeps the output of both placements for the hologram test.
        placed = run("cmd Steve crate give Steve vote", "cmd Steve crate give Steve vote", "place Steve 10 64 10", "place Steve 20 64 20");
    }

    private String chooseEffect(int slot) {
        // Opens the editor and clicks a fixed path of menu slots, then the given slot; as the test
        // expects, slot 0 gives FLAME, 1 gives HEART and 22 turns the effect off.
        return run("cmd Steve crate edit", "click Steve 0 left", "click Steve 11", "click Steve 15", "click Steve " + slot);
    }

    @Test
    void chosenEffectPlaysAtEveryPlacedCrate() {
        chooseEffect(0);
        // Particles are expected half a block in and 1.2 above the block, so the crate at 10 64 10
        // prints as 10.50 65.20 10.50.
        assertShows(run("tick 20"), "[particle] FLAME at world 10.50 65.20 10.50", "[particle] FLAME at world 20.50 65.20 20.50");
        assertNotNull(crate("Vote").get("LOCATIONS.world_10_64_10.TASK-ID"));
        assertNotNull(crate("Vote").get("LOCATIONS.world_20_64_20.TASK-ID"));

        chooseEffect(1);
        String out = run("tick 20");
        assertShows(out, "[particle] HEART at world 10.50 65.20 10.50", "[particle] HEART at world 20.50 65.20 20.50");
        assertFalse(out.contains("FLAME"), out);

        chooseEffect(22);
        assertFalse(run("tick 20").contains("[particle]"));
    }

    @Test
    void effectPlaysAgainAfterARestart() throws Exception {
        chooseEffect(0);
        restart();
        assertShows(run("tick 10"), "[particle] FLAME at world 10.50 65.20 10.50", "[particle] FLAME at world 20.50 65.20 20.50");
    }

    @Test
    void hologramOverEachPlacedCrate() throws Exception {
        assertShows(placed, "wears] SUGAR:0 x1", "named] \"&8[&bVote &7Crate&8]\"", "named] \"&7Left-Click to open\"",
                "named] \"&7Right-Click to preview\"", "ArmorStand at world 20.50 65.75 20.50");
        restart();
        String start = run();
        // Four stands per crate (the item and three text lines seen above) give 8 for the two
        // crates; splitting with limit -1 counts occurrences as pieces minus one.
        assertEquals(8, start.split("spawned] ArmorStand", -1).length - 1, start);
        // A restart leaves no one online, so Steve joins before breaking, and only that crate's
        // four stands are expected removed.
        assertEquals(4, run("join Steve", "break Steve 10 64 10").split(" removed]", -1).length - 1);
    }

    @Test
    void noParticlesWithoutEffectAndNoHologramsWhenOff() throws Exception {
        // Nothing was chosen in the editor, so 40 ticks should print no particles.
        assertFalse(run("tick 40").contains("[particle]"));

        restartWithHologramsOff();
        // Steve must rejoin and be opped after the restart before he can give and place a crate at
        // a new spot.
        String out = run("join Steve", "op Steve", "cmd Steve crate give Steve vote", "place Steve 30 64 30");
        assertShows(out, "Vote Crate has been set.");
        assertFalse(out.contains("ArmorStand"), out);
    }
}
