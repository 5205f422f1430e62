/*
 * Stand-in of Bukkit 1.8's JavaPluginLoader: reads plugin.yml from a plugin jar (or classes folder) and builds its
 * main class, with a data folder named after the plugin.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    public static JavaPlugin loadPlugin(File file, File pluginsFolder) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IOException(file + " holds no plugin.yml");
        }
        try (InputStream in = pluginYml.openStream()) {
            JavaPlugin.nextDescription = new PluginDescriptionFile(in);
        }
        JavaPlugin.nextDataFolder = new File(pluginsFolder, JavaPlugin.nextDescription.getName());
        Class<?> main = Class.forName(JavaPlugin.nextDescription.getMain(), true, loader);
        return main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
    }
}
