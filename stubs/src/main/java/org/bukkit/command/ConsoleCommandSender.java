/*
 * Stand-in of Bukkit 1.8's ConsoleCommandSender: holds every permission; what it is sent is printed.
 */
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to console] " + Server.text(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
