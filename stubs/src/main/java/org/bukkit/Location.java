// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * A place in a world, equal to any other location with the same world and coordinates.
 */
public record Location(World world, double x, double y, double z) {

    public World getWorld() { return world; }

    public Block getBlock() { return world.getBlockAt(this); }

    @Override
    public String toString() { return world.getName() + " " + (int) x + "," + (int) y + "," + (int) z; }
}
