// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Thirty-six slots, the first of them held in the main hand, and the off hand beside them.
 */
public class PlayerInventory extends Inventory {

    private ItemStack offHand;

    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack getItemInMainHand() { return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0); }

    public void setItemInMainHand(ItemStack item) { setItem(0, item); }

    public ItemStack getItemInOffHand() { return offHand == null ? new ItemStack(Material.AIR) : offHand; }

    public void setItemInOffHand(ItemStack item) { offHand = item; }
}
