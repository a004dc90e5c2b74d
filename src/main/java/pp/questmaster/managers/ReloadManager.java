/*
 * Reloads the main config and then every mission through MissionManager's shared instance, which
 * must exist by then, reporting success to the console only in debug mode.
 */
package pp.questmaster.managers;

import org.bukkit.Bukkit;

import pp.questmaster.QuestMaster;

public class ReloadManager {

    public static void reload() {

        // Recargar config principal
        QuestMaster.getInstance().reloadConfig();

        // Recargar todas las misiones desde YAML
        MissionManager.getInstance().reloadMissions();
        
         if (QuestMaster.getInstance().isDebugMode()) {
        Bukkit.getConsoleSender().sendMessage(QuestMaster.prefix + "&aConfig and missions reloaded.");
    }
         }
    }
