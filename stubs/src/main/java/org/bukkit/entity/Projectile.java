// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {

    private final ProjectileSource shooter;

    public Projectile(EntityType type, Player shooter) {
        super(type, shooter.getLocation());
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() { return shooter; }
}
