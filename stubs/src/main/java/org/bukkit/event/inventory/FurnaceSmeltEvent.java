// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

public class FurnaceSmeltEvent extends BlockEvent {

    private final ItemStack result;

    public FurnaceSmeltEvent(Block furnace, ItemStack result) {
        super(furnace);
        this.result = result;
    }

    public ItemStack getResult() { return result; }
}
