/*
 * Stand-in of Bukkit 1.8's Plugin.
 */
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();
}
