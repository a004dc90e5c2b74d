package pp.questmaster.managers;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

import pp.questmaster.QuestMaster;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionCondition;
import pp.questmaster.model.MissionType;

/**
 * Holds every mission parsed from the .yml files under the plugin's "missions" folder, keyed by
 * the id under "missions:". Nothing here persists; the map is rebuilt on each load.
 */
public class MissionManager {

    private final Map<String, Mission> loadedMissions = new HashMap<>();

    // Instancia estática para acceso global
    private static MissionManager instance;

    /**
     * The static instance is overwritten by each construction, so getInstance() returns the most
     * recently created manager.
     */
    public MissionManager() {
    
    instance = this;
    
}
    /**
* Cargar todas las misiones desde los archivos .yml en la carpeta "missions" del plugin.
*/
public void loadMissions() {
    // Cleared first so that missions deleted from the files also disappear on reload.
    loadedMissions.clear();

    // Carpeta donde se guardarán las misiones
    File folder = new File(QuestMaster.getInstance().getDataFolder(), "missions");
    if (!folder.exists()) {
        folder.mkdirs();
    }

    // listFiles returns null if the folder is not a directory or cannot be read. In that case the
    // map stays empty.
    File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
    if (files == null) return;

    for (File file : files) {
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        // Files without a top-level "missions" node are skipped silently.
        if (!cfg.contains("missions")) continue;

        for (String key : cfg.getConfigurationSection("missions").getKeys(false)) {

            String id = key;
            String name = cfg.getString("missions." + key + ".name", "mission without a name");
            List<String> description = cfg.getStringList("missions." + key + ".description");
            // A missing type gives valueOf(null), which throws NullPointerException. An unknown
            // name throws IllegalArgumentException. Either one skips this mission with a warning,
            // and the remaining missions and files still load.
            MissionType type;
            try {
                type = MissionType.valueOf(cfg.getString("missions." + key + ".type"));
            } catch (IllegalArgumentException | NullPointerException e) {
                QuestMaster.getInstance().getLogger().warning("Invalid mission type in " + file.getName() + ": " + key);
                continue;
            }
            String objetivo = cfg.getString("missions." + key + ".objective");
            boolean enabled = cfg.getBoolean("missions." + key + ".enabled", true);

            // Opciones de misión global
            boolean global = cfg.getBoolean("missions." + key + ".global", false);
            boolean sharedProgress = cfg.getBoolean("missions." + key + ".shared-progress", false);
            String globalTime = cfg.getString("missions." + key + ".global-time", "00;05;00"); // default 5 min

            // Crear variables
            Material targetMaterial = null;
            ItemStack targetItem = null;
            EntityType targetEntity = null;

            // Asignar según tipo
            if (type == MissionType.BREAK_BLOCK ||
                type == MissionType.PLACE_BLOCK ||
                type == MissionType.COLLECT_ITEM ||
                type == MissionType.CONSUME_ITEM ||
                type == MissionType.CRAFT ||
                type == MissionType.SMELT ||
                type == MissionType.INTERACT ||
			    type == MissionType.FISH ||
			    type == MissionType.SHOOT ||
			    type == MissionType.SHOOT_BLOCK) {

                // 1️⃣ Intentar cargar como YAML/ConfigurationSection
                targetItem = ItemManager.loadItem(objetivo);

                // 2️⃣ Intentar cargar como string format
                if (targetItem == null) targetItem = ItemManager.loadItemFromString(objetivo);

                // 3️⃣ Si no es item, asumir material
                if (targetItem == null) targetMaterial = Material.matchMaterial(objetivo != null ? objetivo : "STONE");
                // 4️⃣ Si el tipo es FISH y el objetivo es un mob (ej: ZOMBIE), guardarlo en targetEntity
                if (type == MissionType.FISH && targetMaterial == null && objetivo != null) {
                    // Reached when no Material was resolved. This includes the case where an item
                    // was loaded, because targetMaterial is then still null. An unknown name
                    // leaves targetEntity null.
                    try {
                        targetEntity = EntityType.valueOf(objetivo.toUpperCase());
                    } catch (IllegalArgumentException ignored) {
                    // No es un mob válido, ignorar
                    }
                }
             } else if (type == MissionType.KILL_MOB ||
                       type == MissionType.BREED ||
                       type == MissionType.TAME ||
			           type == MissionType.SHOOT_MOB ||
			           type == MissionType.INTERACT_MOB) {

                // Para misiones de entidades, se espera un nombre de EntityType válido. An unknown
                // name skips this mission with a warning.
                try {
                    targetEntity = (objetivo != null) ? EntityType.valueOf(objetivo.toUpperCase()) : null;
                } catch (IllegalArgumentException e) {
                    QuestMaster.getInstance().getLogger().warning("Invalid mob in " + file.getName() + ": " + key);
                    continue;
                }
            }

            // amount defaults to 1, so a mission without it completes after one counted action.
            int amount = cfg.getInt("missions." + key + ".amount", 1);
            List<String> rewards = cfg.getStringList("missions." + key + ".rewards");

            // ================= CONDITIONS =================
            MissionCondition conditions = null;
             if (cfg.contains("missions." + key + ".conditions")) {

                	// Leer accept-required
              		  boolean acceptRequired =
                		cfg.getBoolean("missions." + key + ".conditions.accept-required", false);

               	// Two layouts are accepted: "conditions.list" plus "conditions.accept-required",
               	// or "conditions" given directly as a list. In the second layout accept-required
               	// reads as false.
               	List<String> rawConditions;
                 if (cfg.contains("missions." + key + ".conditions.list")) {
                      // formato con subnode
           	         rawConditions = cfg.getStringList("missions." + key + ".conditions.list");
              	    } else {
              	    // formato de lista directa
              	      rawConditions = cfg.getStringList("missions." + key + ".conditions");
            	    }

          	      // If fromStringList returns null, accept-required is not applied and the mission
          	      // gets null conditions.
          	      conditions = MissionCondition.fromStringList(rawConditions);

            	    if (conditions != null) {
              	     conditions.setAcceptRequired(acceptRequired);
              	  }

              	  // Only logged in debug mode, and only when the raw list is empty.
              	  if (rawConditions.isEmpty() && QuestMaster.getInstance().isDebugMode()) {
             	     Bukkit.getConsoleSender().sendMessage(
              	      ChatColor.translateAlternateColorCodes('&',
             	       QuestMaster.prefix + "&eMission " + key
              	      + " &chas accept-required enabled but no conditions defined."
              	  ));
             	   }
          	  }



            // Campos de tiempo:
            // - Solo aplican SI la misión NO es global
            // - Si global=true → el tiempo viene de global-time y no usamos reloj individual
            int hStart = 0;
            int mStart = 0;
            int sStart = 0;

            // Global missions keep 0;0;0 here. ProgressManager then starts no per-player timer and
            // ProgressStorage does persist them.
            if (!global) {
                // Misiones individuales → leer "time" (formato HH;MM;SS)
                String timeStr = cfg.getString("missions." + key + ".time", "00;00;00");
                    if (timeStr != null && !timeStr.isEmpty()) {
                       // "01;30;00" gives 1h 30m 0s. Any count other than three parts leaves
                       // 0;0;0, meaning no timer. With "01;xx;00" the hour is already set to 1
                       // when parsing fails, so the result is 1h 0m 0s.
                       String[] parts = timeStr.split(";");
                       if (parts.length == 3) {
                        try {
                         hStart = Integer.parseInt(parts[0]);
                         mStart = Integer.parseInt(parts[1]);
                         sStart = Integer.parseInt(parts[2]);
                    } catch (NumberFormatException e) {
                         e.printStackTrace();
                       }
                  }
               }
            }
            // Si global=true → NO leemos "time"
            int maxPlayers = 0;
	       // max-players is read only for global missions. Everything else gets 0.
	       if (global) {
             if (cfg.contains("missions." + key + ".max-players")) {
            maxPlayers = cfg.getInt("missions." + key + ".max-players", 0);
              }
          }

            // Crear misión con tiempo e item objetivo
         Mission mission = new Mission(id, name, description, type,
                          targetMaterial, targetItem, targetEntity,
                          amount, rewards, enabled, hStart, mStart, sStart);
          mission.setGlobal(global);
          mission.setSharedProgress(sharedProgress);
         // globalTime is set only for global missions.
         if (global) {
            mission.setGlobalTime(globalTime);
          }
          mission.setConditions(conditions);
	     mission.setMaxPlayers(maxPlayers);


            // A duplicate id in a later file replaces the earlier one. listFiles gives no
            // guaranteed order, so which one wins is not fixed.
            loadedMissions.put(id, mission);
        }
    }
}


// Recargar todas las misiones
public void reloadMissions() {
    loadMissions();
}

// Obtener misión por ID
public Mission getMissionById(String id) {
    return loadedMissions.get(id);
}

// Obtener misión por nombre (útil para comandos)
public Mission getMissionByName(String name) {
    // Case-insensitive linear search. With duplicate names, the first match in HashMap iteration
    // order is returned.
    for (Mission m : getAllMissions()) {
        if (m.getName().equalsIgnoreCase(name)) {
            return m;
        }
    }
    return null; // No encontrada
}

// Listar todas las misiones
public Collection<Mission> getAllMissions() {
    // This is a live view of the map, so its contents change when missions are reloaded.
    return loadedMissions.values();
}

 // Método para acceder al singleton
    public static MissionManager getInstance() {
        return instance;
    }

}
