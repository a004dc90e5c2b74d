// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The one stand-in server: players, worlds, commands, events, the scheduler and the plug-in it
 * loads from plugin.yml. Everything a player or the console is shown is printed to out.
 */
public class Server {

    public PrintStream out = System.out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Logger logger = Logger.getAnonymousLogger();
    private JavaPlugin plugin;
    private long currentTick;

    public Server() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + ChatColor.stripColor(record.getMessage()));
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Prints one line that the named player or the console is shown. */
    public void show(String who, String text) {
        out.println("[" + who + "] " + ChatColor.stripColor(text));
    }

    /** Creates the main class that plugin.yml names, registers its commands and enables it. */
    public void enablePlugin() throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            for (String alias : description.getStringList("commands." + name + ".aliases")) commands.put(alias, command);
        }
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(description.getString("name"));
        plugin.onEnable();
    }

    public void disablePlugin() {
        if (plugin != null) plugin.onDisable();
        plugin = null;
    }

    /**
     * The player of that name, online from now on, each in a place of their own. A name keeps its
     * UUID, as on an offline-mode server.
     */
    public Player addPlayer(String name, boolean op) {
        Player player = players.computeIfAbsent(name.toLowerCase(), key -> new Player(name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                new Location(getWorld("world"), 2 * players.size(), 64, 0)));
        player.setOp(op);
        player.setOnline(true);
        return player;
    }

    /**
     * A new modifiable list is built on each call here, where Bukkit returns an unmodifiable view
     * of the online players.
     */
    public List<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player player : players.values()) if (player.isOnline()) online.add(player);
        return online;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) return new OfflinePlayer(player.getName());
        }
        return new OfflinePlayer(null);
    }

    /**
     * An unknown name creates a new empty world here, where Bukkit's getWorld returns null for a
     * world that is not loaded.
     */
    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    public List<BukkitRunnable> getTasks() { return tasks; }

    public long getCurrentTick() { return currentTick; }

    /** Runs one tick of the scheduler: every task whose turn has come. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!tasks.contains(task) || !task.isDue(currentTick)) continue;
            try {
                task.run();
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "A scheduled task threw an exception", e);
            }
        }
    }
}
