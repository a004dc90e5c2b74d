// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.permissions;

public interface ServerOperator {

    boolean isOp();
}
