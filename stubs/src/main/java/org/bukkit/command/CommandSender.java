// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.command;

import org.bukkit.permissions.ServerOperator;

public interface CommandSender extends ServerOperator {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);
}
