// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.inventory;

public class CraftingInventory {

    private final ItemStack[] matrix;

    public CraftingInventory(ItemStack[] matrix) { this.matrix = matrix; }

    public ItemStack[] getMatrix() { return matrix.clone(); }
}
