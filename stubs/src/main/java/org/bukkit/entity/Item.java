// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A stack lying in the world. */
public class Item extends Entity {

    private final ItemStack itemStack;

    public Item(ItemStack itemStack, Location location) {
        super(EntityType.DROPPED_ITEM, location);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() { return itemStack; }
}
