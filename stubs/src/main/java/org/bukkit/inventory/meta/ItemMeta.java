// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Display name, lore, enchantments, flags and damage of an item. ItemStack hands out copies.
 */
public class ItemMeta implements Damageable, Cloneable {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private int damage;

    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { this.displayName = name; }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    /**
     * The ignoreLevelRestriction argument is ignored; in Bukkit, false makes levels outside the
     * enchantment's allowed range be refused, and the method then returns false.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }

    @Override
    public int getDamage() { return damage; }

    @Override
    public void setDamage(int damage) { this.damage = damage; }

    /** True when nothing is set, as on a plain item. */
    public boolean isEmpty() { return !hasDisplayName() && !hasLore() && enchants.isEmpty() && flags.isEmpty() && damage == 0; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
