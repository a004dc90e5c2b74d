// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A player. An op holds every permission, others none. What the player is shown is printed with
 * the player's name in front.
 */
public class Player extends HumanEntity implements CommandSender, ProjectileSource {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Spigot spigot = new Spigot();
    private boolean op;
    private boolean online;
    private int level;
    private int totalExperience;
    private InventoryView openInventory;

    public Player(String name, UUID uniqueId, Location location) {
        super(uniqueId, location);
        this.name = name;
    }

    private void show(String text) { Bukkit.getServer().show(name, text); }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    @Override
    public boolean hasPermission(String permission) { return op; }

    public boolean isOnline() { return online; }

    public void setOnline(boolean online) { this.online = online; }

    @Override
    public void sendMessage(String message) { show(message); }

    /**
     * The fade-in, stay and fade-out times are ignored here, where Bukkit shows the title for
     * those tick counts.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound: " + sound); }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public int getTotalExperience() { return totalExperience; }

    /**
     * Only the total grows here, so getLevel is unchanged afterwards, where Bukkit's giveExp also
     * raises the level and the progress towards the next level.
     */
    public void giveExp(int amount) { totalExperience += amount; }

    public void giveExpLevels(int amount) { level += amount; }

    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }

    /** Opens a menu and prints each filled slot with its name and lore. */
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        show("menu: " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) show("  slot " + slot + ": " + inventory.getItem(slot));
        }
        return openInventory;
    }

    public InventoryView getOpenInventory() { return openInventory; }

    public void closeInventory() {
        if (openInventory != null) show("menu closed");
        openInventory = null;
    }

    public Spigot spigot() { return spigot; }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            show((position == ChatMessageType.ACTION_BAR ? "action bar: " : "") + BaseComponent.toLegacyText(components));
        }
    }
}
