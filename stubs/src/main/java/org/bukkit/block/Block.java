// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

    private final Location location;
    private Material type;
    private Biome biome;

    public Block(Location location, Material type, Biome biome) {
        this.location = location;
        this.type = type;
        this.biome = biome;
    }

    public Location getLocation() { return location; }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    public Biome getBiome() { return biome; }

    public void setBiome(Biome biome) { this.biome = biome; }
}
