// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, OAK_LOG, OAK_PLANKS, STICK, COBBLESTONE, CHEST, FURNACE, CRAFTING_TABLE,
    DIAMOND_ORE, IRON_ORE, GOLD_ORE, DIAMOND_BLOCK, DIAMOND, EMERALD, IRON_INGOT, GOLD_INGOT, RAW_IRON, COAL,
    DIAMOND_PICKAXE, DIAMOND_SWORD, IRON_SWORD, IRON_CHESTPLATE, SHIELD, BOW,
    ARROW, SNOWBALL, EGG, TRIDENT, ENDER_PEARL,
    APPLE, GOLDEN_APPLE, BREAD, COD, SALMON, COOKED_SALMON, ROTTEN_FLESH, LEATHER, BONE,
    EXPERIENCE_BOTTLE, BOOK, ENCHANTED_BOOK;

    /** The exact constant name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    /** Any case, with or without the minecraft: prefix; null for an unknown name. */
    public static Material matchMaterial(String name) {
        String upper = name.trim().toUpperCase().replace(' ', '_');
        return getMaterial(upper.startsWith("MINECRAFT:") ? upper.substring(10) : upper);
    }
}
