/*
 * Turns a mission's requirement lines into optional fields, tests a player against them and
 * renders them as text. fromStringList reads "key: value" strings, and every field left null (or,
 * for mission and item fields, empty) means that requirement is skipped. check and checkSilent
 * share one private check that tests fields in a fixed order and returns false at the first
 * failure, sending the player a message only in the non-silent form. Item requirements stay raw
 * strings and are parsed again by parseItem on every check and render, with itemMatches comparing
 * type, name, lore and minimum enchantment levels.
 */
package pp.questmaster.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pp.questmaster.QuestMaster;
import pp.questmaster.utils.EnumFormatter;
import pp.questmaster.utils.ItemLoreUtils;
import pp.questmaster.utils.messageUtils;

public class MissionCondition {

    /**
     * Null means no lower bound; compared inclusively against the player's experience level.
     */
    private Integer minLevel;
    private Integer maxLevel;
    private String world;
    private String biome;
    private String requireMission;
    /**
     * Expected DAY, SUNSET or NIGHT in any case; any other value makes every check fail.
     */
    private String time;
    /**
     * Expected CLEAR, RAIN or THUNDER in any case; any other value makes every check fail.
     */
    private String weather;
    /**
     * Item spec of the form material;display name;enchant:level,..., read by parseItem, e.g.
     * diamond_sword;&bBlade;sharpness:3.
     */
    private String requireItem;
    private String requireItemHand;
    private String requireItemOffhand;
    /**
     * Only stored and exposed; the private check never reads it.
     */
    private boolean acceptRequired;

    public MissionCondition(Integer minLevel, Integer maxLevel, String world, String biome, String requireMission, String time, String weather, String requireItem, String requireItemHand, String requireItemOffhand, boolean acceptRequired) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.world = world;
        this.biome = biome;
        this.requireMission = requireMission;
        this.time = time;
        this.weather = weather;
        this.requireItem = requireItem;
        this.requireItemHand = requireItemHand;
        this.requireItemOffhand = requireItemOffhand;
        this.acceptRequired = acceptRequired;
    }

    /**
     * A null list yields a condition with nothing set. Unknown keys are ignored, and a repeated
     * key overwrites the earlier value.
     */
    public static MissionCondition fromStringList(List<String> rawConditions) {
        Integer minLevel = null;
        Integer maxLevel = null;
        String world = null;
        String biome = null;
        String requireMission = null;
        String time = null;
        String weather = null;
        String requireItem = null;
        String requireItemHand = null;
        String requireItemOffhand = null;
        boolean acceptRequired = false;

        if (rawConditions != null) {
            for (String cond : rawConditions) {
                // The limit of 2 splits only at the first colon, so values may hold colons:
                // "require_item: diamond_sword;;sharpness:3" gives key require_item and value
                // "diamond_sword;;sharpness:3". Entries with no colon are skipped.
                String[] parts = cond.split(":", 2);
                if (parts.length < 2) continue;

                String key = parts[0].trim().toLowerCase();
                // The value keeps its case; world, biome, time and weather are later matched
                // ignoring case, but require_mission goes to getMissionById as written.
                String value = parts[1].trim();

                switch (key) {
                    // Boolean.parseBoolean gives true only for "true" in any case; anything else
                    // is false.
                    case "accept-required" -> acceptRequired = Boolean.parseBoolean(value);
                    case "min_level" -> {
                        // A non-numeric level is dropped silently, leaving the bound unset instead
                        // of rejecting the mission.
                        try { minLevel = Integer.parseInt(value); } catch (Exception ignored) {}
                    }
                    case "max_level" -> {
                        try { maxLevel = Integer.parseInt(value); } catch (Exception ignored) {}
                    }
                    case "world" -> world = value;
                    case "biome" -> biome = value;
                    case "require_mission" -> requireMission = value;
                    case "require_item" -> requireItem = value;
                    case "require_item_hand" -> requireItemHand = value;
                    case "require_item_offhand" -> requireItemOffhand = value;
                    case "time" -> time = value;
                    case "weather" -> weather = value;
                }
            }
        }

        return new MissionCondition(minLevel, maxLevel, world, biome, requireMission, time, weather, requireItem, requireItemHand, requireItemOffhand, acceptRequired);
    }


    /**
     * Builds plain lines in a fixed order. World, biome, time and weather show whenever non-null,
     * even if empty, while mission and item fields must also be non-empty. An item spec whose
     * material is not recognized adds no line.
     */
    public List<String> getConditions() {
        List<String> conditionsList = new ArrayList<>();

        if (minLevel != null) conditionsList.add("Min level: " + minLevel);
        if (maxLevel != null) conditionsList.add("Max level: " + maxLevel);
        if (world != null) conditionsList.add("World: " + world);
        if (biome != null) conditionsList.add("Biome: " + biome);
        if (requireMission != null && !requireMission.isEmpty()) conditionsList.add("Required mission: " + requireMission);
        if (requireItem != null && !requireItem.isEmpty()) {
            ItemStack item = parseItem(requireItem);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                // A display name from the spec takes priority over the material's enum name.
                if (meta != null && meta.hasDisplayName()) {
                    conditionsList.add("Required item: " + meta.getDisplayName());
                } else {
                    conditionsList.add("Required item: " + item.getType().name());
                }
                // Agregar encantamientos con sub-bullet
                List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(item);
                for (String lore : enchLore) {
                    // Enchantment lines are grey and indented by two spaces so they read as
                    // sub-items of the item line above.
                    conditionsList.add(ChatColor.GRAY + "  " + lore);
                }
            }
        }
        if (requireItemHand != null && !requireItemHand.isEmpty()) {
            ItemStack item = parseItem(requireItemHand);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName()) {
                    conditionsList.add("Required item (hand): " + meta.getDisplayName());
                } else {
                    conditionsList.add("Required item (hand): " + item.getType().name());
                }
                // Agregar encantamientos con sub-bullet
                List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(item);
                for (String lore : enchLore) {
                    conditionsList.add(ChatColor.GRAY + "  " + lore);
                }
            }
        }
        if (requireItemOffhand != null && !requireItemOffhand.isEmpty()) {
            ItemStack item = parseItem(requireItemOffhand);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName()) {
                    conditionsList.add("Required item (offhand): " + meta.getDisplayName());
                } else {
                    conditionsList.add("Required item (offhand): " + item.getType().name());
                }
                // Agregar encantamientos con sub-bullet
                List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(item);
                for (String lore : enchLore) {
                    conditionsList.add(ChatColor.GRAY + "  " + lore);
                }
            }
        }
        // Time and weather come last here, although check tests them before missions and items.
        if (time != null) conditionsList.add("Time: " + time);
        if (weather != null) conditionsList.add("Weather: " + weather);

        return conditionsList;
    }


    /**
     * Check conditions and send message on failure
     */
    public boolean check(Player player) {
        return check(player, true); // envía mensaje si falla
    }

    /**
     * Check conditions without sending message
     */
    public boolean checkSilent(Player player) {
        return check(player, false); // no envía mensajes
    }

    /**
     * Centralized check
     */
    private boolean check(Player player, boolean sendMessage) {

        // Both bounds are inclusive: with min_level 10, a level-10 player passes and a level-9
        // player fails.
        if (minLevel != null && player.getLevel() < minLevel) return fail(player, sendMessage);
        if (maxLevel != null && player.getLevel() > maxLevel) return fail(player, sendMessage);

        // World names are compared ignoring case.
        if (world != null && !player.getWorld().getName().equalsIgnoreCase(world)) return fail(player, sendMessage);

        if (biome != null) {
            // The biome is read from the block at the player's location and compared with its enum
            // name, ignoring case.
            String biomeJugador = player.getLocation().getBlock().getBiome().name();
            if (!biomeJugador.equalsIgnoreCase(biome)) return fail(player, sendMessage);
        }

        if (time != null) {
            // getTime is the time of day in ticks, 0 to 23999. Ticks 23000 to 23999 fall in none
            // of the three windows below, so any time condition fails then.
            long ticks = player.getWorld().getTime();
            boolean validTime = false;

            if (time.equalsIgnoreCase("DAY") && ticks >= 0 && ticks < 12000) validTime = true;
            if (time.equalsIgnoreCase("SUNSET") && ticks >= 12000 && ticks < 13000) validTime = true;
            if (time.equalsIgnoreCase("NIGHT") && ticks >= 13000 && ticks < 23000) validTime = true;

            if (!validTime) return fail(player, sendMessage);
        }

        if (weather != null) {
            World w = player.getWorld();
            boolean weatherOk = false;

            // CLEAR needs neither storm nor thunder, RAIN passes on any storm (thunder included),
            // and THUNDER checks only the thundering flag.
            if (weather.equalsIgnoreCase("CLEAR") && !w.hasStorm() && !w.isThundering()) weatherOk = true;
            if (weather.equalsIgnoreCase("RAIN") && w.hasStorm()) weatherOk = true;
            if (weather.equalsIgnoreCase("THUNDER") && w.isThundering()) weatherOk = true;

            if (!weatherOk) return fail(player, sendMessage);
        }

        // Require another mission completed
        if (requireMission != null && !requireMission.isEmpty()) {

            // Obtener la misión requerida por ID
            Mission missionRequired = QuestMaster.getInstance()
                    .getMissionManager()
                    .getMissionById(requireMission);

            // An id that names no known mission fails the check instead of being skipped.
            if (missionRequired == null) return fail(player, sendMessage);

            // Comprobar si el jugador ha completado esa misión
            boolean completed = QuestMaster.getInstance()
                    .getProgressManager()
                    .hasCompletedMission(player, missionRequired);

            if (!completed) return fail(player, sendMessage);
        }

        // Require item globally in inventory
        if (requireItem != null && !requireItem.isEmpty()) {

            ItemStack required = parseItem(requireItem);
            // A spec whose material does not resolve fails the check.
            if (required == null) return fail(player, sendMessage);

            if (!hasRequiredItem(player, required)) {
                return fail(player, sendMessage);
            }
        }
        // Require item in main hand
        if (requireItemHand != null && !requireItemHand.isEmpty()) {
            ItemStack requiredHand = parseItem(requireItemHand);
            if (requiredHand == null) return fail(player, sendMessage);

            ItemStack hand = player.getInventory().getItemInMainHand();
            // An empty hand is rejected before matching; itemMatches alone would reject it anyway
            // unless the required material were AIR.
            if (hand.getType() == Material.AIR || !itemMatches(hand, requiredHand)) {
                return fail(player, sendMessage);
            }
        }
        // Require item in offhand
        if (requireItemOffhand != null && !requireItemOffhand.isEmpty()) {
            ItemStack requiredOffhand = parseItem(requireItemOffhand);
            if (requiredOffhand == null) return fail(player, sendMessage);

            ItemStack offhand = player.getInventory().getItemInOffHand();
            if (offhand.getType() == Material.AIR || !itemMatches(offhand, requiredOffhand)) {
                return fail(player, sendMessage);
            }
        }

        return true;
    }

    /**
     * Always returns false so callers can write return fail(...). The message comes from the
     * config, is colored and passes through safeText before it is sent.
     */
    private boolean fail(Player player, boolean sendMessage) {
        if (sendMessage) {
            String message = QuestMaster.getInstance().getConfigManager().getMessageDoNotMeetConditionsComplete();
            message = messageUtils.getColoreMessage(message);
            message = messageUtils.safeText(message);
            player.sendMessage(message);
        }

        return false;
    }

    /**
     * Splits on ';' into material, an optional display name with '&' color codes, and optional
     * comma-separated enchant:level pairs looked up by minecraft key. Returns null only when the
     * material is unknown. Malformed pairs, non-numeric levels and unknown keys are skipped.
     * Example: "diamond_sword;&bBlade;sharpness:5,unbreaking:3" gives one diamond sword with the
     * colored name Blade and both enchants.
     */
    public static ItemStack parseItem(String str) {
        String[] parts = str.split(";");

        // The name is upper-cased first, so "diamond_sword" resolves to DIAMOND_SWORD.
        Material mat = Material.matchMaterial(parts[0].toUpperCase());
        if (mat == null) return null;

        // Since the amount is 1, hasRequiredItem's amount test passes for any matching stack.
        ItemStack item = new ItemStack(mat, 1); // siempre 1 item
        ItemMeta meta = item.getItemMeta();

        if (parts.length > 1 && meta != null) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', parts[1]));
        }

        if (parts.length > 2 && meta != null) {
            String[] enchants = parts[2].split(",");
            for (String ench : enchants) {
                String[] kv = ench.split(":");
                if (kv.length != 2) continue;

                Enchantment enchant = Enchantment.getByKey(NamespacedKey.minecraft(kv[0].toLowerCase()));
                int level;
                try {
                    level = Integer.parseInt(kv[1]);
                } catch (NumberFormatException e) {
                    continue;
                }

                // The true flag allows levels above the enchantment's normal maximum, e.g.
                // sharpness:10.
                if (enchant != null) meta.addEnchant(enchant, level, true);
            }
        }

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Scans the inventory contents, skips empty slots and succeeds on the first stack that
     * matches. With items from parseItem, one matching stack of any size is enough.
     */
    private boolean hasRequiredItem(Player player, ItemStack required) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null) continue;
            if (itemMatches(item, required) && item.getAmount() >= required.getAmount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A match needs the same material, the same display name after color stripping if the required
     * item has one, identical lore if the required item has lore, and every required enchantment
     * at the same or a higher level. Extra enchantments on the actual item are ignored. Example:
     * required sharpness 3 matches a sword with sharpness 5 and fire aspect, but not one with
     * sharpness 2.
     */
    public static boolean itemMatches(ItemStack actual, ItemStack required) {
        if (actual == null || required == null) return false;

        if (actual.getType() != required.getType()) return false;

        // Comparar nombre si required lo tiene
        ItemMeta actualMeta = actual.getItemMeta();
        ItemMeta requiredMeta = required.getItemMeta();
        if (requiredMeta != null && requiredMeta.hasDisplayName()) {
            if (actualMeta == null || !actualMeta.hasDisplayName()) return false;
            // Color codes are stripped on both sides, so names with the same text but different
            // colors still match.
            String actualName = ChatColor.stripColor(actualMeta.getDisplayName());
            String requiredName = ChatColor.stripColor(requiredMeta.getDisplayName());
            if (!actualName.equals(requiredName)) return false;
        }

        // Comparar lore si required lo tiene
        if (requiredMeta != null && requiredMeta.hasLore()) {
            if (actualMeta == null || !actualMeta.hasLore()) return false;
            // parseItem never sets lore, so items it builds never trigger this comparison.
            if (!actualMeta.getLore().equals(requiredMeta.getLore())) return false;
        }

        // Comparar encantamientos: los requeridos deben estar con al menos el nivel requerido
        Map<Enchantment, Integer> reqEnchants = required.getEnchantments();
        Map<Enchantment, Integer> actEnchants = actual.getEnchantments();
        for (Map.Entry<Enchantment, Integer> entry : reqEnchants.entrySet()) {
            Enchantment ench = entry.getKey();
            int level = entry.getValue();
            if (!actEnchants.containsKey(ench)) return false;
            if (actEnchants.get(ench) < level) return false;
        }

        // si todos los encantamientos required estan
        return true;
    }

    /**
     * Formatea las condiciones para las descripciones
     */
    public List<String> getFormattedConditions() {
        List<String> list = new ArrayList<>();

        if (minLevel != null) list.add(QuestMaster.getInstance().getConfigManager().getMinLevel().replace("%minLevel%", String.valueOf(minLevel)));
        if (maxLevel != null) list.add(QuestMaster.getInstance().getConfigManager().getMaxLevel().replace("%maxLevel%", String.valueOf(maxLevel)));
        if (world != null) list.add(QuestMaster.getInstance().getConfigManager().getWorld().replace("%world%", world));
        if (biome != null) list.add(QuestMaster.getInstance().getConfigManager().getBiome().replace("%biome%", biome));
        if (requireMission != null && !requireMission.isEmpty()) list.add(QuestMaster.getInstance().getConfigManager().getRequireMission().replace("%require_mission%", requireMission));
        if (requireItem != null && !requireItem.isEmpty()) {
            ItemStack item = parseItem(requireItem);
            if (item != null) {
                // The parsed item serves only to reject unknown materials and to read its
                // enchantments; the name comes from the raw spec.
                String itemName = formatRequiredItem(requireItem);
                list.add(QuestMaster.getInstance().getConfigManager().getRequireItem().replace("%require_item%", itemName));
                List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(item);
                if (!enchLore.isEmpty()) {
                    for (String lore : enchLore) {
                        list.add("&8  " + lore);
                    }
                }
            }
        }
        if (requireItemHand != null && !requireItemHand.isEmpty()) {
            ItemStack item = parseItem(requireItemHand);
            if (item != null) {
                String itemName = formatRequiredItem(requireItemHand);
                list.add(QuestMaster.getInstance().getConfigManager().getRequireItemHand().replace("%require_item_hand%", itemName));
                List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(item);
                if (!enchLore.isEmpty()) {
                    for (String lore : enchLore) {
                        list.add("&8  " + lore);
                    }
                }
            }
        }
        if (requireItemOffhand != null && !requireItemOffhand.isEmpty()) {
            ItemStack item = parseItem(requireItemOffhand);
            if (item != null) {
                String itemName = formatRequiredItem(requireItemOffhand);
                list.add(QuestMaster.getInstance().getConfigManager().getRequireItemOffhand().replace("%require_item_offhand%", itemName));
                List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(item);
                if (!enchLore.isEmpty()) {
                    for (String lore : enchLore) {
                        list.add("&8  " + lore);
                    }
                }
            }
        }
        if (time != null) list.add(QuestMaster.getInstance().getConfigManager().getTime().replace("%time%", time));
        if (weather != null) list.add(QuestMaster.getInstance().getConfigManager().getWeather().replace("%weather%", weather));

        return list;
    }

    /**
     * Prefers the custom name, translating and then stripping its color codes so "&bBlade" becomes
     * "Blade". A blank name falls back to the formatted material name. An empty spec or unknown
     * material gives "Unknown item".
     */
    private String formatRequiredItem(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "Unknown item";
        }

        String[] parts = raw.split(";");

        // Si tiene nombre custom, lo usamos
        if (parts.length >= 2 && !parts[1].trim().isEmpty()) {
            return ChatColor.stripColor(
                    ChatColor.translateAlternateColorCodes('&', parts[1].trim())
            );
        }

        // Si no tiene nombre custom, usamos el Material del item
        try {
            Material material = Material.matchMaterial(parts[0].toUpperCase());
            if (material == null) return "Unknown item";
            return EnumFormatter.formatEnumName(material);
        } catch (Exception e) {
            return "Unknown item";
        }
    }

    public boolean isAcceptRequired() {
        return acceptRequired;
    }

    public void setAcceptRequired(boolean acceptRequired) {
        this.acceptRequired = acceptRequired;
    }

}
