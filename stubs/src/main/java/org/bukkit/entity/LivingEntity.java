// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    private Player killer;

    public LivingEntity(EntityType type, UUID uniqueId, Location location) { super(type, uniqueId, location); }

    public LivingEntity(EntityType type, Location location) { super(type, location); }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }
}
