/*
 * Grants one reward described by a prefixed string, then plays the complete sound, title and
 * particles. item: loads a custom item, command: runs a console command, xp: adds experience
 * points or levels, and give: hands out a vanilla material. The prefixes are tested in that order,
 * and a string matching none grants nothing.
 */
package pp.questmaster.utils;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pp.questmaster.QuestMaster;
import pp.questmaster.managers.ItemManager;

public class RewardUtils {

    public static void giveReward(Player player, String reward) {
        if (reward.startsWith("item:")) {
            String itemId = reward.replace("item:", "").trim();
            ItemStack item = null;

            // Controlla se esiste l'item salvato localmente, prima di cercare nella cartella Items
            File saveItemFile = new File(QuestMaster.getInstance().getDataFolder(), "SaveItems/" + itemId + ".yml");
            // A saved copy under SaveItems/<id>.yml takes priority. ItemManager.loadItem is tried
            // only when that file is missing or yields null, and if both fail the player gets
            // nothing and no message.
            if (saveItemFile.exists()) {
                item = ItemManager.loadSavedItem(itemId);
            }

            // Se l'item non è stato trovato, cerca nella cartella Items
            if (item == null) {
                item = ItemManager.loadItem(itemId);
            }

            // Se l'item è stato trovato, consegnalo al giocatore
            if (item != null) {
                // Se il giocatore ha spazio nell'inventario, aggiungi l'item
                if (player.getInventory().firstEmpty() != -1) {
                    // addItem returns whatever did not fit, and that part is dropped at the
                    // player's feet. When no slot is empty, the whole stack is dropped, even if it
                    // could have stacked onto items already held.
                    player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
                } else {
                    // Altrimenti, droppa l'item nel mondo
                    player.getWorld().dropItem(player.getLocation(), item);
                }
            }

        } else if (reward.startsWith("command:")) {
            // Rewards from command
            String command = reward.replace("command:", "");
            command = command.replace("%player%", player.getName());

            // Runs as the console after every %player% is swapped for the player's name. The text
            // after "command:" is not trimmed.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);

        } else if (reward.startsWith("xp:")) {
            // Experience points or levels
            String xpData = reward.replace("xp:", "");
            // Each comma-separated part ending in p sets points, and each ending in l sets levels:
            // "xp:50p,3l" gives 50 points and 3 levels, while "xp:2l" gives just 2 levels. A
            // repeated suffix keeps the last value, and parts without a suffix or with a bad
            // number are skipped.
            String[] parts = xpData.split(","); // Split in case both points and levels are provided

            int points = 0;
            int levels = 0;

            for (String part : parts) {
                part = part.trim();
                if (part.endsWith("p")) {
                    try {
                        points = Integer.parseInt(part.substring(0, part.length() - 1));
                    } catch (NumberFormatException e) {}
                } else if (part.endsWith("l")) {
                    try {
                        levels = Integer.parseInt(part.substring(0, part.length() - 1));
                    } catch (NumberFormatException e) {}
                }
            }

            // Zero or negative values are never applied, and that includes the defaults when no
            // part parsed.
            if (points > 0) {
                player.giveExp(points);
            }
            if (levels > 0) {
                player.giveExpLevels(levels);
            }

        } else if (reward.startsWith("give:")) {
            // Generic item from Minecraft
            String giveData = reward.replace("give:", "").trim();
            // Splits on single spaces, so "give:gold_ingot 5" yields GOLD_INGOT and 5. Two spaces
            // before the count leave an empty part, and the amount then stays 1.
            String[] parts = giveData.split(" ");

            if (parts.length >= 1) {
                Material material = Material.getMaterial(parts[0].toUpperCase());
                int amount = 1; // Default amount

                if (parts.length >= 2) {
                    try {
                        amount = Integer.parseInt(parts[1]);
                    } catch (NumberFormatException e) {}
                }

                if (material != null) {
                    ItemStack item = new ItemStack(material, amount);
                    if (player.getInventory().firstEmpty() != -1) {
                        player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
                    } else {
                        player.getWorld().dropItem(player.getLocation(), item);
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "The item '" + parts[0] + "' does not exist!");
                    Bukkit.getLogger().warning(QuestMaster.prefix + " The item '" + parts[0] + "' is invalid for the 'give:' reward. Please check your configuration.");
                }
            }
        }

        // Play sound, send title and spawn particles
        SoundUtils.playCompleteSound(player);
        // These effects run after every branch, even when no prefix matched or no item was found.
        // An exception from the sound call above stops the title and particles.
        TitleUtils.sendCompleteTitle(player);
        ParticlesUtils.spawnCompleteParticles(player);
    }
}
