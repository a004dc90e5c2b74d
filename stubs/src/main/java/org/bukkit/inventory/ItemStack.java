// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack of one material. getItemMeta gives a copy and setItemMeta stores one, as Bukkit does.
 * serialize and deserialize carry it through a YAML file.
 */
public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /** Null for air, which has no meta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // Always true in this stub, even for air or an unsuitable meta; Bukkit returns false when
        // the meta cannot be applied to the material.
        return true;
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new LinkedHashMap<>() : meta.getEnchants();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    /** What a player is shown: amount, name, material, enchantments and lore. */
    @Override
    public String toString() {
        // Bukkit's toString gives ItemStack{TYPE x amount, meta}; this stub leads with the amount,
        // shows only name, material, enchantments and lore, and strips colour codes.
        StringBuilder text = new StringBuilder(amount + " x ");
        if (meta != null && meta.hasDisplayName()) text.append(meta.getDisplayName()).append(" (").append(type).append(')');
        else text.append(type);
        if (!getEnchantments().isEmpty()) text.append(' ').append(getEnchantments());
        if (meta != null && meta.hasLore()) text.append(" lore: ").append(String.join(" | ", meta.getLore()));
        return ChatColor.stripColor(text.toString());
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Bukkit's ItemStack.serialize leaves out the == key, which its YAML writer adds, and it
        // skips amount when it is one; this stub writes both itself.
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (hasItemMeta()) {
            Map<String, Object> metaMap = new LinkedHashMap<>();
            if (meta.hasDisplayName()) metaMap.put("display-name", meta.getDisplayName());
            if (meta.hasLore()) metaMap.put("lore", meta.getLore());
            Map<String, Object> enchants = new LinkedHashMap<>();
            meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.getKey().getKey(), level));
            if (!enchants.isEmpty()) metaMap.put("enchants", enchants);
            List<String> flags = new ArrayList<>();
            meta.getItemFlags().forEach(flag -> flags.add(flag.name()));
            if (!flags.isEmpty()) metaMap.put("flags", flags);
            if (meta.getDamage() != 0) metaMap.put("damage", meta.getDamage());
            // Meta goes in as a plain map of strings and numbers, where Bukkit stores the ItemMeta
            // object for its own serializer.
            map.put("meta", metaMap);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.getMaterial((String) map.get("type")), (Integer) map.getOrDefault("amount", 1));
        Map<String, Object> metaMap = (Map<String, Object>) map.get("meta");
        if (metaMap != null) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName((String) metaMap.get("display-name"));
            meta.setLore((List<String>) metaMap.get("lore"));
            ((Map<String, Integer>) metaMap.getOrDefault("enchants", Map.of())).forEach((key, level) ->
                    meta.addEnchant(Enchantment.getByKey(NamespacedKey.minecraft(key)), level, true));
            for (String flag : (List<String>) metaMap.getOrDefault("flags", List.of())) meta.addItemFlags(ItemFlag.valueOf(flag));
            meta.setDamage((Integer) metaMap.getOrDefault("damage", 0));
            item.setItemMeta(meta);
        }
        return item;
    }
}
