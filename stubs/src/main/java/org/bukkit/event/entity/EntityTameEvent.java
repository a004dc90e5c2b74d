// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class EntityTameEvent extends EntityEvent {

    private final Entity owner;

    public EntityTameEvent(LivingEntity entity, Entity owner) {
        super(entity);
        this.owner = owner;
    }

    public Entity getOwner() { return owner; }
}
