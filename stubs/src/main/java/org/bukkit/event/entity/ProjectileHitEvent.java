// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;

public class ProjectileHitEvent extends EntityEvent {

    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Block hitBlock) {
        super(projectile);
        this.hitBlock = hitBlock;
    }

    @Override
    public Projectile getEntity() { return (Projectile) super.getEntity(); }

    public Block getHitBlock() { return hitBlock; }
}
