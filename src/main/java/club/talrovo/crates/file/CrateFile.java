/*
 * crates.yml under the data folder, written from the jar's copy when it is missing. saveAll writes the file and reads
 * it back, as Crates.registerFiles does with the language files, so that maps set as values read as sections again.
 */
package club.talrovo.crates.file;

import club.talrovo.crates.Crates;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class CrateFile extends YamlConfiguration {

    private static CrateFile config;
    private final File file = new File(Crates.getInstance().getDataFolder(), "crates.yml");

    public CrateFile() {
        if (!this.file.exists()) {
            Crates.getInstance().saveResource("crates.yml", false);
        }
        try {
            this.load(this.file);
        } catch (InvalidConfigurationException | IOException e) {
            e.printStackTrace();
        }
        config = this;
    }

    public static CrateFile getConfig() {
        return config;
    }

    public void saveAll() {
        try {
            this.save(this.file);
            this.load(this.file);
        } catch (InvalidConfigurationException | IOException e) {
            e.printStackTrace();
        }
    }
}
