// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

/**
 * The static facade over the one running stand-in server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Server getServer() { return server; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(UUID uuid) {
        for (Player player : server.getOnlinePlayers()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return null;
    }

    /**
     * Bukkit falls back to a name-prefix match here; this stub accepts only a full name.
     */
    public static Player getPlayer(String name) { return getPlayerExact(name); }

    public static Player getPlayerExact(String name) {
        for (Player player : server.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static int broadcastMessage(String message) {
        for (Player player : server.getOnlinePlayers()) player.sendMessage(message);
        server.getConsoleSender().sendMessage(message);
        return server.getOnlinePlayers().size();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    /**
     * Bukkit rejects sizes that are not a multiple of 9; this stub takes any size and ignores the
     * owner.
     */
    public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title, color, style);
    }

    public static Logger getLogger() { return server.getLogger(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
