// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

public class OfflinePlayer {

    private final String name;

    public OfflinePlayer(String name) { this.name = name; }

    /** Null for a player this server has not seen. */
    public String getName() { return name; }
}
