/*
 * Builds ItemStacks in three ways: from YAML files in an Items folder, from a compact
 * semicolon-separated string, and from a serialized item in the plugin's SaveItems folder. Only
 * the YAML items are cached, in a static map that loadAllItems clears and refills, so loadItem
 * returns null until loadAllItems has run. After a reload, items whose files were removed are
 * gone. The YAML and string paths both look up enchantments by their minecraft namespaced key and
 * apply them without vanilla level limits.
 */
package pp.questmaster.managers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pp.questmaster.QuestMaster;

public class ItemManager {

    /**
     * This relative path is resolved against the server's working directory, whereas loadSavedItem
     * uses the plugin data folder.
     */
    private static final File itemsFolder = new File("plugins/QuestMaster/Items");
    /**
     * Keys are lowercased, so lookups ignore case. When two files define the same id, the file
     * read later wins, and listFiles does not guarantee any order.
     */
    private static final Map<String, ItemStack> loadedItems = new HashMap<>();

    /**
     * Carga todos los ítems desde los archivos YAML en la carpeta Items.
     */
    public static void loadAllItems() {
        if (!itemsFolder.exists()) {
            itemsFolder.mkdirs();
        }

        loadedItems.clear();
        // The filter is case-sensitive, so only names ending in lowercase ".yml" are read.
        // listFiles returns null when the folder cannot be listed.
        File[] itemFiles = itemsFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (itemFiles == null) return;

        for (File file : itemFiles) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            if (!config.contains("items")) continue;

            ConfigurationSection section = config.getConfigurationSection("items");
            if (section == null) continue;

            for (String itemId : section.getKeys(false)) {
                // An entry with an unknown material comes back null and is left out of the cache.
                ItemStack item = loadItemFromConfig(section.getConfigurationSection(itemId));
                if (item != null) {
                    loadedItems.put(itemId.toLowerCase(), item);
                }
            }
        }

        if (QuestMaster.getInstance().isDebugMode()) {
            QuestMaster.getInstance().getLogger().info("§aSe cargaron " + loadedItems.size() + " ítems personalizados.");
        }
    }

    /**
     * Carga un ítem por su ID.
     */
    public static ItemStack loadItem(String itemId) {
        // An unknown id gives null, and a null id throws a NullPointerException from toLowerCase.
        return loadedItems.get(itemId.toLowerCase());
    }

    /**
     * Cargar un ítem desde un string.
     * Formato: "material;Nombre;Encantamiento1:Nivel,Encantamiento2:Nivel"
     */

    public static ItemStack loadItemFromString(String objective) {
        if (objective == null || objective.isEmpty()) return null;

        // The limit of 3 keeps later semicolons inside the enchantment part. For example,
        // "diamond_sword;&bBlade;sharpness:5,unbreaking:3" splits into the material, the name
        // "&bBlade" and the enchantment list.
        String[] parts = objective.split(";", 3);
        if (parts.length < 1) return null;

        // Material
        Material material = Material.matchMaterial(parts[0].toUpperCase());
        if (material == null) return null;

        // Item stack
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // A material with no meta, such as air, is returned as a bare stack with no name or
        // enchantments.
        if (meta == null) return item;

        // Nombre (opcional)
        if (parts.length >= 2 && parts[1] != null && !parts[1].isEmpty()) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', parts[1]));
        }

        // Encantamientos (opcional)
        if (parts.length == 3 && parts[2] != null && !parts[2].isEmpty()) {
            String[] enchantsArray = parts[2].split(",");
            for (String enchantPart : enchantsArray) {
                String[] split = enchantPart.split(":");
                // An entry without exactly one colon is skipped silently, and a non-numeric level
                // is skipped at the parse below.
                if (split.length == 2) {
                    String enchantName = split[0].toLowerCase();
                    int level;
                    try {
                        level = Integer.parseInt(split[1]);
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    Enchantment enchant = Enchantment.getByKey(NamespacedKey.minecraft(enchantName));

                    if (enchant != null) {
                        // Passing true allows levels above the vanilla maximum, so "sharpness:10"
                        // is applied as written.
                        meta.addEnchant(enchant, level, true);
                    } else {
                        QuestMaster.getInstance().getLogger().warning("Encantamiento inválido: " + enchantName);
                    }
                }
            }
        }

        item.setItemMeta(meta);
        return item;
        }


    /**
     * Crea un ItemStack desde la configuración YAML.
     */
    private static ItemStack loadItemFromConfig(ConfigurationSection section) {
        if (section == null) return null;

        String materialName = section.getString("material");
        int amount = section.getInt("amount", 1);

        // getMaterial needs the exact enum name, unlike matchMaterial in the string path. A
        // missing material becomes an empty string, which matches nothing, so the entry is logged
        // and dropped.
        Material material = Material.getMaterial(materialName != null ? materialName.toUpperCase() : "");
                if (material == null) {
                    QuestMaster.getInstance().getLogger().warning("Material inválido en ítem: " + materialName);
                    return null;
                }

        ItemStack item = new ItemStack(material, amount);
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;

        //Nombre personalizado
        String name = section.getString("name");
        if (name != null && !name.isEmpty()) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        }

        //Lore
        List<String> lore = section.getStringList("lore");
                if (lore != null && !lore.isEmpty()) {
                    for (int i = 0; i < lore.size(); i++) {
                        // Colour codes are translated in place in the list before it is set as the
                        // lore.
                        lore.set(i, ChatColor.translateAlternateColorCodes('&', lore.get(i)));
                    }
                    meta.setLore(lore);
                }

        //Encantamientos
        if (section.isConfigurationSection("enchants")) {
            Map<String, Object> enchantsMap = Objects.requireNonNull(section.getConfigurationSection("enchants")).getValues(false);
            for (Map.Entry<String, Object> entry : enchantsMap.entrySet()) {
                String enchantName = entry.getKey();
                // This cast requires each enchantment level to be written as a YAML integer.
                int enchantLevel = (int) entry.getValue();

                Enchantment enchant = Enchantment.getByKey(NamespacedKey.minecraft(enchantName.toLowerCase()));
                if (enchant != null) {
                    meta.addEnchant(enchant, enchantLevel, true);
                } else if (QuestMaster.getInstance().isDebugMode()) {
                    QuestMaster.getInstance().getLogger().warning("Encantamiento no válido: " + enchantName);
                }
            }
        }

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Cargar un ítem guardado por nombre desde la carpeta SaveItems dentro de la carpeta de datos del plugin.
     */
    public static ItemStack loadSavedItem(String name) {
        // Looks for SaveItems/<name>.yml under the data folder, and returns null when no such file
        // exists.
        File file = new File(QuestMaster.getInstance().getDataFolder(), "SaveItems/" + name + ".yml");

        if (!file.exists()) return null;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Reads a whole serialized ItemStack from the "item" key, so it keeps any meta that the
        // compact formats cannot express.
        return config.getItemStack("item"); // Devuelve el ItemStack completo
    }
}
