/*
 * Checks what the plugin writes on its first start and that the LANG setting picks the message
 * language. The start line and the data folder are inspected. Each default key of the English and
 * Spanish language files is compared with the file written to disk. Switching LANG from EN to ES
 * in config.yml and restarting changes the text of the same error.
 */
package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import club.talrovo.crates.utilities.language.Language;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void startWritesConfigCratesAndBothLanguageFiles() {
        assertShows(run(), "[server] TalrovoCrates v1.0 is enabled");
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("crates.yml").isFile());
        assertHoldsEveryKey("lang/lang_en.yml", Language::setLanguageEN);
        assertHoldsEveryKey("lang/lang_es.yml", Language::setLanguageES);
    }

    @Test
    void languageSettingChoosesTheMessageFile() throws Exception {
        // A two-letter name is below the minimum length of 3, giving an error whose text depends
        // on the language.
        assertShows(run("join Steve", "op Steve", "cmd Steve crate create ab"), "[to Steve] &cMin length name is 3.");

        Files.write(dataFile("config.yml").toPath(), new String(Files.readAllBytes(dataFile("config.yml").toPath()),
                StandardCharsets.UTF_8).replace("LANG: EN", "LANG: ES").getBytes(StandardCharsets.UTF_8));
        restart();

        assertShows(run("join Steve", "op Steve", "cmd Steve crate create ab"), "[to Steve] &cEl largo minimo para el nombre es de 3.");
    }

    private void assertHoldsEveryKey(String file, Consumer<YamlConfiguration> defaults) {
        YamlConfiguration expected = new YamlConfiguration();
        // The default-setting method fills an empty config, giving the full set of keys and values
        // to expect.
        defaults.accept(expected);
        YamlConfiguration written = YamlConfiguration.loadConfiguration(dataFile(file));
        for (String key : expected.getKeys(true)) {
            // getKeys(true) also lists parent sections, so those are skipped and only leaf values
            // are compared.
            if (!(expected.get(key) instanceof org.bukkit.configuration.ConfigurationSection)) {
                assertEquals(expected.get(key), written.get(key), file + " " + key);
            }
        }
    }
}
