/*
 * Stand-in of Bukkit 1.8's InvalidConfigurationException: a file that is no valid configuration.
 */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
