// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();
    private long time;
    private boolean storm;
    private boolean thundering;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(Location location) {
        // Blocks are keyed on the exact double coordinates here, so x of 1.5 and x of 1.2 give two
        // different blocks, where Bukkit floors the coordinates to one block.
        return blocks.computeIfAbsent(location, at -> new Block(at, Material.AIR, Biome.PLAINS));
    }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public boolean hasStorm() { return storm; }

    public void setStorm(boolean storm) { this.storm = storm; }

    public boolean isThundering() { return thundering; }

    public void setThundering(boolean thundering) { this.thundering = thundering; }

    /** Shown under the name of the player standing there, or else under the world's name. */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        Bukkit.getServer().show(whoIsAt(location), "particles: " + particle + " x" + count);
    }

    public Item dropItem(Location location, ItemStack item) {
        Bukkit.getServer().show(whoIsAt(location), "dropped at " + location + ": " + item);
        return new Item(item, location);
    }

    private String whoIsAt(Location location) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().equals(location)) return player.getName();
        }
        return name;
    }
}
