/*
 * The plugin's config.yml. Created at enable, it writes the jar's copy into the data folder when the file is
 * missing; getConfig then answers the plugin's loaded configuration.
 */
package club.talrovo.crates.file;

import club.talrovo.crates.Crates;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigFile {

    public ConfigFile() {
        Crates.getInstance().saveDefaultConfig();
    }

    public static FileConfiguration getConfig() {
        return Crates.getInstance().getConfig();
    }
}
