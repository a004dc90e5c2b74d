// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    public static final Enchantment LUCK = register("luck_of_the_sea");

    static {
        for (String key : new String[]{"sharpness", "unbreaking", "efficiency", "fortune", "silk_touch",
                "protection", "power", "looting", "mending"}) {
            register(key);
        }
    }

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) { this.key = key; }

    private static Enchantment register(String key) {
        Enchantment enchantment = new Enchantment(NamespacedKey.minecraft(key));
        BY_KEY.put(enchantment.key, enchantment);
        return enchantment;
    }

    /** Null for a key no enchantment has. */
    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public NamespacedKey getKey() { return key; }

    @Override
    public String toString() { return key.getKey(); }
}
