// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.command;

import org.bukkit.Bukkit;

/** The console holds every permission; what it is sent is printed. */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) { Bukkit.getServer().show("console", message); }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public boolean hasPermission(String permission) { return true; }

    @Override
    public boolean isOp() { return true; }
}
