// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }
}
