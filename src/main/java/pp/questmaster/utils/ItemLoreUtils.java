package pp.questmaster.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * Lore lines that describe an item.
 */
public class ItemLoreUtils {

    /**
     * A header line with "Enchantments", then one bullet line per enchantment with its level, for
     * example "• Sharpness 5". An item without enchantments gives an empty list.
     */
    public static List<String> getEnchantmentsLore(ItemStack item) {
        List<String> lore = new ArrayList<>();
        if (item == null || item.getEnchantments().isEmpty()) return lore;

        lore.add(ChatColor.LIGHT_PURPLE + "Enchantments:");
        for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
            String key = entry.getKey().getKey().getKey().replace("_", " ");
            String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
            lore.add(ChatColor.GRAY + " \u2022 " + name + " " + entry.getValue());
        }
        return lore;
    }
}
