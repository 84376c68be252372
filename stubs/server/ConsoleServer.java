// Stand-in for a Minecraft server, run from a console: it loads the plug-in from plugin.yml as a
// server does, with one world holding an enchantment table, Vault with a small economy and the
// statistics receiver, then reads lines from standard input (see the README) for the current
// player and prints what every player and the console are told.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {
    public final Server server = new Server();
    public final World world = server.createWorld("world");
    /** Where players join: facing east, with the table 2.5 blocks ahead at eye height. */
    public final Location joinPoint = new Location(world, 0.5, 64, 0.5, -90, 0);
    public final Block table = world.getBlockAt(3, 65, 0);
    public final SimpleEconomy economy = new SimpleEconomy();
    public final ConsoleCommandSender console = new ConsoleCommandSender();
    public final StatsReceiver stats;
    public final JavaPlugin plugin;
    private final PluginDescriptionFile description;
    private final PrintStream out;
    public Player current;

    public ConsoleServer(PrintStream out, boolean vault) throws Exception {
        this.out = out;
        new File("plugins").mkdirs();
        table.setType(Material.ENCHANTMENT_TABLE);
        stats = new StatsReceiver(out);
        System.setProperty("metrics.url", stats.url());
        if (vault) {
            JavaPlugin vaultPlugin = new JavaPlugin() { };
            vaultPlugin.init(server, new PluginDescriptionFile("Vault", "1.0"));
            server.getPluginManager().addPlugin(vaultPlugin);
            server.getServicesManager().register(Economy.class, economy);
        }
        description = new PluginDescriptionFile(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description);
        server.getPluginManager().addPlugin(plugin);
        plugin.onEnable();
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "join" -> {
                current = server.getPlayer(words[1]);
                if (current == null) {
                    // A Bukkit server would fire PlayerJoinEvent here; this one fires none.
                    current = new Player(words[1], joinPoint);
                }
            }
            case "console" -> command(console, rest);
            case "perm" -> current.permissions.addAll(Arrays.asList(rest));
            case "op" -> current.setOp(true);
            case "hold" -> current.setItemInHand(new ItemStack(Material.valueOf(words[1].toUpperCase())));
            case "tp" -> {
                Location at = current.getLocation();
                current.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), at.getYaw(), at.getPitch()));
            }
            case "sneak" -> current.setSneaking(!current.isSneaking());
            // Bukkit fires PlayerDeathEvent and PlayerRespawnEvent for these; here only the flag
            // changes.
            case "die" -> current.setDead(true);
            case "respawn" -> current.setDead(false);
            case "click" -> {
                PlayerInteractEvent interact = new PlayerInteractEvent(current, Action.RIGHT_CLICK_BLOCK, table);
                server.getPluginManager().callEvent(interact);
                InventoryOpenEvent open = new InventoryOpenEvent(current, new InventoryView(InventoryType.ENCHANTING));
                if (!interact.isCancelled()) {
                    server.getPluginManager().callEvent(open);
                }
                out.println(interact.isCancelled() || open.isCancelled() ? "The enchanting window stays shut." : "The enchanting window opens.");
            }
            case "money" -> economy.setBalance(current.getName(), Double.parseDouble(words[1]));
            case "status" -> out.println(current.getName() + ": level " + current.getLevel() + ", exp " + current.getExp()
                    + ", balance " + economy.getBalance(current.getName()) + ", holding " + current.getItemInHand().getType()
                    + " " + current.getItemInHand().getEnchantments());
            default -> {
                if (words[0].startsWith("/")) {
                    words[0] = words[0].substring(1);
                    command(current, words);
                } else {
                    out.println("Unknown input: " + line);
                }
            }
        }
        for (Player player : server.getOnlinePlayers()) {
            print(player.getName(), player.messages);
        }
        print("console", console.messages);
    }

    private void command(CommandSender sender, String[] words) {
        Map<String, Object> settings = description.getCommands().get(words[0].toLowerCase());
        if (settings == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(settings.get("usage")).replace("<command>", words[0]));
        }
    }

    private void print(String name, List<String> messages) {
        for (String message : messages) {
            out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
        }
        messages.clear();
    }

    public void stop() throws InterruptedException {
        plugin.onDisable();
        // Metrics reports from a background thread; its first report may still be on its way.
        stats.awaitReport(1000);
        stats.stop();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
        ConsoleServer console = new ConsoleServer(System.out, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            try {
                console.handle(line);
            } catch (RuntimeException ex) {
                System.out.println("Cannot do '" + line + "': " + ex);
            }
        }
        console.stop();
    }
}
