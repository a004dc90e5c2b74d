// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityBreedEvent extends EntityEvent {

    private final LivingEntity breeder;

    public EntityBreedEvent(LivingEntity child, LivingEntity breeder) {
        super(child);
        this.breeder = breeder;
    }

    public LivingEntity getBreeder() { return breeder; }
}
