// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent extends EntityEvent {

    public ProjectileLaunchEvent(Projectile projectile) { super(projectile); }

    @Override
    public Projectile getEntity() { return (Projectile) super.getEntity(); }
}
