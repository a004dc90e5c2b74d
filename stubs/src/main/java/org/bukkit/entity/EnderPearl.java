// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

public class EnderPearl extends Projectile {

    public EnderPearl(Player shooter) { super(EntityType.ENDER_PEARL, shooter); }
}
