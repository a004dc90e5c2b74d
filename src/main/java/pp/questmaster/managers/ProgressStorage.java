/*
 * Persists per-player progress in progress.yml under "<uuid>.<missionId>.progress", only for
 * missions that are neither global nor timed. saveProgress rewrites the file from
 * ProgressManager's live map of active missions; loadProgress rebuilds MissionProgress objects
 * against the current MissionManager definitions and hands them to restoreProgress, so missions
 * must be loaded first. saveSingleProgress and getSavedProgress read and write one entry, serving
 * cancellation and mission assignment.
 */
package pp.questmaster.managers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

import pp.questmaster.QuestMaster;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionProgress;

public class ProgressStorage {

    private final QuestMaster plugin;
    private final ProgressManager progressManager;

    public ProgressStorage(QuestMaster plugin, ProgressManager progressManager) {
        this.plugin = plugin;
        this.progressManager = progressManager;
    }

    // Guardar todo el progreso activo
   public void saveProgress() {
    File file = new File(plugin.getDataFolder(), "progress.yml");
    // Built empty rather than loaded, so the saved file ends up holding only the players currently
    // in the live map.
    YamlConfiguration config = new YamlConfiguration();

    for (Map.Entry<UUID, MissionProgress> entry : progressManager.getAllProgress().entrySet()) {
        UUID uuid = entry.getKey();
        MissionProgress mp = entry.getValue();

        Mission mission = mp.getMission();

        // No guardamos misiones globales ni con tiempo
        if (!mission.isGlobal()
                && mission.getTimeHours() <= 0
                && mission.getTimeMinutes() <= 0
                && mission.getTimeSeconds() <= 0) {

            String path = uuid.toString() + "." + mission.getId() + ".progress";
            config.set(path, mp.getProgress());
        }
    }

    try {
        config.save(file);
    } catch (IOException e) {
        e.printStackTrace();
    }
}

    // Cargar progreso desde progress.yml
public void loadProgress() {
    File file = new File(plugin.getDataFolder(), "progress.yml");
    if (!file.exists()) return;

    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    // Top-level keys that do not parse as UUIDs are skipped.
    for (String uuidStr : config.getKeys(false)) {
        UUID uuid;
        try {
            uuid = UUID.fromString(uuidStr);
        } catch (IllegalArgumentException e) {
            continue; // clave inválida
        }

        for (String missionId : config.getConfigurationSection(uuidStr).getKeys(false)) {
            int progressAmount = config.getInt(uuidStr + "." + missionId + ".progress");

            // Obtener misión actualizada del MissionManager
            Mission mission = plugin.getMissionManager().getMissionById(missionId);
            // Ids no longer defined in the mission files are dropped.
            if (mission == null) continue;

						// NO rehidratar misiones con timers / globales
			if (mission.isGlobal() || mission.getTimeHours() > 0 || mission.getTimeMinutes() > 0 || mission.getTimeSeconds() > 0) {
       				continue;
			}

    		// SOLO individuales sin tiempo
    		MissionProgress mp = new MissionProgress(uuid, mission);

            // Usar addProgress para sincronizar correctamente
            for (int i = 0; i < progressAmount; i++) {
                // Replays one unit at a time: a stored 5 becomes five addProgress(1) calls.
                mp.addProgress(1); // suma progresivamente hasta el progreso guardado
            }

            // Replaces any entry the player already has in memory.
            progressManager.restoreProgress(uuid, mp);
        }
    }
}

   public void saveSingleProgress(UUID uuid, MissionProgress mp) {
    File file = new File(plugin.getDataFolder(), "progress.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    String missionId = mp.getMission().getId();
    String path = uuid + "." + missionId + ".progress";

    // Progress only moves upward on disk: with 5 stored, a current value of 3 is skipped and 8 is
    // written; a missing path counts as 0.
    int currentSaved = config.getInt(path, 0);
    int newValue = mp.getProgress();

    // Si el nuevo progreso es igual o menor, NO guardar
    if (newValue <= currentSaved) {
        if (QuestMaster.getInstance().isDebugMode()) {
            Bukkit.getLogger().warning("[QM] Skip saving lower progress: " + newValue + " <= " + currentSaved);
        }
        return;
    }

    config.set(path, newValue);

    try {
        config.save(file);
    } catch (IOException e) {
        e.printStackTrace();
    }
}


    // Obtener progreso guardado de un jugador para una misión específica
    public int getSavedProgress(UUID uuid, String missionId) {
        File file = new File(plugin.getDataFolder(), "progress.yml");
        // A missing file or path gives 0, which makes assignMission's replay loop run zero times.
        if (!file.exists()) return 0;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        return config.getInt(uuid + "." + missionId + ".progress", 0);
    }
}
