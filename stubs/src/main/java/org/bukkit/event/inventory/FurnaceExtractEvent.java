// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockEvent;

public class FurnaceExtractEvent extends BlockEvent {

    private final Player player;
    private final int itemAmount;

    public FurnaceExtractEvent(Player player, Block furnace, int itemAmount) {
        super(furnace);
        this.player = player;
        this.itemAmount = itemAmount;
    }

    public Player getPlayer() { return player; }

    public int getItemAmount() { return itemAmount; }
}
