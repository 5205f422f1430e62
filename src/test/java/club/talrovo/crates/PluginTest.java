package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertTrue;

import club.talrovo.crates.file.CrateFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;

/** Starts the plugin in the stand-in server, as its start command does, and drives it with console lines. */
abstract class PluginTest {
    @TempDir
    File runFolder;
    Server server;
    private Main console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        server = new Server(runFolder, new PrintStream(out, true, "UTF-8"));
        server.enablePlugin(new File("target/classes"));
        server.settle();
        console = new Main(server);
    }

    @AfterEach
    void stop() throws Exception {
        server.shutdown();
    }

    void restart() throws Exception {
        stop();
        start();
    }

    /** Sets CRATE-HOLOGRAMS to false in config.yml and starts again. */
    void restartWithHologramsOff() throws Exception {
        Path config = dataFile("config.yml").toPath();
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("CRATE-HOLOGRAMS: true", "CRATE-HOLOGRAMS: false").getBytes(StandardCharsets.UTF_8));
        restart();
    }

    /** Carries out the lines and answers what was printed since the last call, the start included. */
    String run(String... lines) {
        for (String line : lines) {
            console.handle(line);
        }
        String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    /** Steve, an operator, with crates Vote and Rare, and Alex, who has no permission. */
    String setUp() {
        return run("join Steve", "op Steve", "join Alex", "cmd Steve crate create vote", "cmd Steve crate create rare");
    }

    static void assertShows(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), "expected " + line + " in:\n" + out);
        }
    }

    static ConfigurationSection crate(String name) {
        return CrateFile.getConfig().getConfigurationSection("CRATES." + name);
    }

    /** Fills the player's inventory from the slot on with stone. */
    void fillInventory(String player, int from) {
        PlayerInventory inventory = server.getPlayer(player).getInventory();
        for (int slot = from; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, new ItemStack(Material.STONE));
        }
    }

    File dataFile(String name) {
        return new File(runFolder, "plugins/TalrovoCrates/" + name);
    }
}
