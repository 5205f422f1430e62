/*
 * Stand-in of a Bukkit 1.8 server (the Server interface and the host behind it): one world, the players who joined,
 * the plugin's commands, events and clock. Everything a player would see is printed as a line on its output.
 */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File runFolder;
    private final PrintStream out;
    private final World world;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private int lastEntityId;

    public Server(File runFolder, PrintStream out) {
        this.runFolder = runFolder;
        this.out = out;
        this.world = new World("world", this, new File(runFolder, "world/blocks.properties"));
        Bukkit.setServer(this);
    }

    /** Loads the plugin from its jar (or classes folder), registers its commands and enables it. */
    public JavaPlugin enablePlugin(File file) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.loadPlugin(file, new File(runFolder, "plugins"));
        plugin.getDescription().getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand()));
        plugins.add(plugin);
        plugin.onEnable();
        print("[server] " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion() + " is enabled");
        return plugin;
    }

    /** Runs the clock until every task scheduled to run once has run. */
    public void settle() {
        for (int i = 0; i < 1200 && scheduler.hasPendingOneShot(); i++) {
            scheduler.tick();
        }
    }

    public void shutdown() throws IOException {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            print("[server] " + plugin.getDescription().getName() + " is disabled");
        }
        plugins.clear();
        scheduler.cancelAllTasks();
        world.save();
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0), this);
        players.put(name, player);
        print("[server] " + name + " joined the game");
        return player;
    }

    public void print(String line) {
        out.println(line);
    }

    public int nextEntityId() {
        return ++lastEntityId;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Bukkit's lookup: the exact name first, else the one online name that starts with it, ignoring case. */
    public Player getPlayer(String name) {
        Player exact = players.get(name);
        if (exact != null) {
            return exact;
        }
        // Unlike Bukkit, which picks the prefix match closest in length to the name, this returns
        // the first match in join order.
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public int broadcastMessage(String message) {
        // Unlike Bukkit, which sends to each player and the console and counts receivers, this
        // prints one line and returns the number of players.
        print("[broadcast] " + text(message));
        return players.size();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            // Unlike Bukkit, which sends the unknown-command message to any sender, the console
            // included, a console line is only echoed here.
            if (sender == console) {
                print("[console runs] " + commandLine);
            } else {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("[error] An internal error occurred while attempting to perform this command: " + e);
            e.printStackTrace();
            return false;
        }
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null || words.length < 2 ? new ArrayList<>()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** Colour codes shown as '&' codes, as they are written in the plugin's files. */
    public static String text(String message) {
        return message == null ? "null" : message.replace(ChatColor.COLOR_CHAR, '&');
    }

    public static String describe(ItemStack item) {
        if (item == null) {
            return "empty";
        }
        StringBuilder line = new StringBuilder(item.getType() + ":" + item.getDurability() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            line.append(" \"").append(text(meta.getDisplayName())).append('"');
        }
        if (meta != null && meta.hasLore()) {
            line.append(" lore ").append(meta.getLore().stream().map(lore -> '"' + text(lore) + '"').collect(Collectors.toList()));
        }
        if (meta != null && !meta.getEnchants().isEmpty()) {
            line.append(" enchants ").append(meta.getEnchants().entrySet().stream()
                    .map(entry -> entry.getKey().getName() + "=" + entry.getValue()).collect(Collectors.toList()));
        }
        return line.toString();
    }

    public static String describe(Inventory inventory) {
        StringBuilder lines = new StringBuilder("\"" + text(inventory.getTitle()) + "\" (" + inventory.getType() + ", "
                + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                lines.append(System.lineSeparator()).append("  slot ").append(slot).append(": ").append(describe(inventory.getItem(slot)));
            }
        }
        return lines.toString();
    }
}
