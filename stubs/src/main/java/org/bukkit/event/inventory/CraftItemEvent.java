// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * Extends Event directly, whereas Bukkit's CraftItemEvent extends InventoryClickEvent, so none of
 * that class's click methods are found here.
 */
public class CraftItemEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final Recipe recipe;
    private final CraftingInventory inventory;
    private final boolean shiftClick;
    private boolean cancelled;

    public CraftItemEvent(HumanEntity whoClicked, ItemStack result, ItemStack[] matrix, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.recipe = result::clone;
        this.inventory = new CraftingInventory(matrix);
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public Recipe getRecipe() { return recipe; }

    public CraftingInventory getInventory() { return inventory; }

    public boolean isShiftClick() { return shiftClick; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
