// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return contents.length; }

    public String getTitle() { return title; }

    public ItemStack getItem(int slot) { return slot >= 0 && slot < contents.length ? contents[slot] : null; }

    public void setItem(int slot, ItemStack item) { contents[slot] = item; }

    /** The first slot with nothing in it, or -1. */
    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) return slot;
        }
        return -1;
    }

    /**
     * Puts each stack into empty slots, at most 64 to a slot; returns what found no slot, by
     * argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = firstEmpty(); left > 0 && slot != -1; slot = firstEmpty()) {
                contents[slot] = items[i].clone();
                contents[slot].setAmount(Math.min(left, 64));
                left -= contents[slot].getAmount();
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftOver.put(i, rest);
            }
        }
        return leftOver;
    }

    public ItemStack[] getContents() { return contents.clone(); }
}
