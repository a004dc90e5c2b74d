// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, WOLF, CAT, HORSE,
    DROPPED_ITEM, ARROW, SNOWBALL, EGG, TRIDENT, ENDER_PEARL
}
