// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {

    public HumanEntity(UUID uniqueId, Location location) { super(EntityType.PLAYER, uniqueId, location); }
}
