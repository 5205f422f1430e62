/*
 * Stand-in of a Minecraft server's console, the start of this project: loads the plugin jar named on the command
 * line into the stand-in Bukkit server, runs the clock until the tasks scheduled at enable have run, then reads
 * console lines from standard input until its end, each one a player's action or a command (see the README).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Main {
    private final Server server;
    private final Map<String, Inventory> chests = new HashMap<>();

    public Main(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java -jar bukkit-standin-server.jar <plugin.jar> [run folder]");
            System.exit(2);
        }
        Server server = new Server(new File(args.length > 1 ? args[1] : "run"), System.out);
        server.enablePlugin(new File(args[0]));
        server.settle();
        Main console = new Main(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.handle(line);
        }
        server.shutdown();
    }

    /** Carries out one console line. */
    public void handle(String line) {
        if (line.trim().isEmpty() || line.startsWith("#")) {
            return;
        }
        server.print("> " + line);
        String[] words = line.trim().split(" ");
        try {
            if (words[0].equals("console")) {
                server.dispatchCommand(server.getConsoleSender(), line.trim().substring(8).replaceFirst("^/", ""));
            } else if (words[0].equals("tick")) {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.getScheduler().tick();
                }
            } else if (words[0].equals("join")) {
                server.join(words[1]);
            } else {
                Player player = server.getOnlinePlayers().stream().filter(p -> p.getName().equals(words[1])).findFirst().orElse(null);
                if (player == null) {
                    server.print("[server] " + words[1] + " is not online");
                } else {
                    String[] parts = line.split(" ", 3);
                    act(player, words, parts.length > 2 ? parts[2] : "");
                }
            }
        } catch (RuntimeException e) {
            server.print("[server] cannot carry out '" + line + "': " + e);
        }
    }

    private void act(Player player, String[] words, String rest) {
        switch (words[0]) {
            case "op":
                player.setOp(true);
                server.print("[server] " + player.getName() + " is an operator");
                break;
            case "cmd":
                server.dispatchCommand(player, rest.replaceFirst("^/", ""));
                break;
            case "tab":
                server.print("[tab] " + server.tabComplete(player, rest.replaceFirst("^/", "")));
                break;
            case "chat":
                // Handlers run on this thread rather than asynchronously as on a real server, and
                // the typed text is broadcast as it is, not the message and format the handlers
                // may have set.
                AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(player, rest));
                if (!chat.isCancelled()) {
                    server.broadcastMessage("<" + player.getName() + "> " + rest);
                }
                server.settle();// the clock runs on, as while a player types, so what the chat handed over has run
                break;
            case "click":
                click(player, Integer.parseInt(words[2]), words.length > 3 ? words[3] : "left");
                break;
            case "put":
                put(player, Integer.parseInt(words[2]), words[3], words.length > 4 ? Integer.parseInt(words[4]) : 1);
                break;
            case "close":
                player.closeInventory();
                break;
            case "hold":
                player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                server.print("[" + player.getName() + " holds] " + Server.describe(player.getInventory().getItem(Integer.parseInt(words[2]))));
                break;
            case "place":
                place(player, block(player, words));
                break;
            case "break":
                breakBlock(player, block(player, words));
                break;
            case "leftclick":
            case "rightclick":
                interact(player, block(player, words), words[0].equals("leftclick") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
                        words.length > 5 && words[5].equals("sneak"));
                break;
            case "inv":
                server.print("[" + player.getName() + " inventory, holding slot " + player.getInventory().getHeldItemSlot() + "] "
                        + Server.describe(player.getInventory()));
                break;
            default:
                server.print("[server] unknown line: " + words[0]);
        }
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Block block(Player player, String[] words) {
        return player.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    }

    private InventoryView view(Player player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        return player.getOpenInventory();
    }

    private void click(Player player, int slot, String button) {
        ClickType click = button.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.valueOf(button.toUpperCase());
        InventoryView view = view(player);
        // Every click that is neither middle nor cancelled moves the whole stack straight into the
        // player's inventory, whereas a real client takes it onto the cursor or, on a shift-click,
        // into the other inventory.
        if (!call(new InventoryClickEvent(view, slot, click)).isCancelled() && click != ClickType.MIDDLE && view.getItem(slot) != null) {
            ItemStack taken = view.getItem(slot);
            view.setItem(slot, null);
            player.getInventory().addItem(taken);
            server.print("[" + player.getName() + " takes] " + Server.describe(taken));
        }
    }

    private void put(Player player, int slot, String item, int amount) {
        String[] type = item.split(":");
        ItemStack stack = new ItemStack(Material.valueOf(type[0].toUpperCase()), amount, type.length > 1 ? Short.parseShort(type[1]) : 0);
        InventoryView view = view(player);
        if (call(new InventoryClickEvent(view, slot, ClickType.LEFT)).isCancelled()) {
            server.print("[" + player.getName() + " cannot put] " + Server.describe(stack));
            return;
        }
        ItemStack before = view.getItem(slot);
        // The new stack comes from nowhere rather than from the cursor, and whatever the slot held
        // goes to the player's inventory instead of onto the cursor.
        view.setItem(slot, stack);
        if (before != null) {
            player.getInventory().addItem(before);
        }
        server.print("[" + player.getName() + " puts] " + Server.describe(stack) + " into slot " + slot);
    }

    private void place(Player player, Block block) {
        ItemStack hand = player.getItemInHand();
        if (hand.getType() == Material.AIR) {
            throw new IllegalStateException(player.getName() + " holds nothing to place");
        }
        Material before = block.getType();
        block.setType(hand.getType());
        if (call(new BlockPlaceEvent(block, hand.clone(), player)).isCancelled()) {
            block.setType(before);
            server.print("[server] placing was cancelled");
            return;
        }
        if (hand.getAmount() <= 1) {
            player.setItemInHand(null);
        } else {
            hand.setAmount(hand.getAmount() - 1);
        }
        server.print("[block placed] " + block.getType() + " at " + block.getLocation());
    }

    private void breakBlock(Player player, Block block) {
        Material type = block.getType();
        if (type == Material.AIR) {
            throw new IllegalStateException("no block there");
        }
        if (call(new BlockBreakEvent(block, player)).isCancelled()) {
            server.print("[server] breaking was cancelled");
            return;
        }
        // Nothing drops: the block just turns to air, and a chest's contents kept in chests are
        // discarded, whereas a real server drops them.
        block.setType(Material.AIR);
        chests.remove(block.getLocation().toString());
        server.print("[block broken] " + type + " at " + block.getLocation());
    }

    private void interact(Player player, Block block, Action action, boolean sneaking) {
        // Sneaking lasts only while this one event runs, unlike a real player, who keeps sneaking
        // until they stand up.
        player.setSneaking(sneaking);
        PlayerInteractEvent event = call(new PlayerInteractEvent(player, action, block));
        player.setSneaking(false);
        if (!event.isCancelled() && action == Action.RIGHT_CLICK_BLOCK && block.getType() == Material.CHEST) {
            Location location = block.getLocation();
            player.openInventory(chests.computeIfAbsent(location.toString(), key -> new Inventory(InventoryType.CHEST, 27, "Chest")));
        }
    }
}
