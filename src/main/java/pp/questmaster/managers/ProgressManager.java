/*
 * Keeps each player's single active mission in memory, keyed by UUID, and carries it from
 * assignment through progress to completion or cancellation. assignMission replays any count saved
 * by ProgressStorage, starts a TimerManager countdown when the mission has a time, and shows the
 * boss bar. addProgress calls completeMission once MissionProgress reports complete; that records
 * the id in completed_missions.yml, notifies the global manager, gives rewards, broadcasts, stops
 * the timer and deletes the saved entry in progress.yml. Completed lists are read from disk on
 * each call rather than cached, and the used block and entity sets let callers count a block or
 * entity only once.
 */
package pp.questmaster.managers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionProgress;
import pp.questmaster.utils.BossBarUtils;
import pp.questmaster.utils.ParticlesUtils;
import pp.questmaster.utils.RewardUtils;
import pp.questmaster.utils.SoundUtils;
import pp.questmaster.utils.TitleUtils;
import pp.questmaster.utils.messageUtils;

public class ProgressManager {

    /**
     * Set by the most recent constructor call; getInstance returns null until one has been built.
     */
    private static ProgressManager instance; // Instancia única para el sistema

    /**
     * At most one MissionProgress per player; assigning a new mission replaces the old entry after
     * cancelling it.
     */
    private final Map<UUID, MissionProgress> activeMissions = new HashMap<>();
    private final Map<UUID, Set<String>> completedMissions = new HashMap<>();

	private final MainConfigManager mainConfigManager;
   /**
    * Not final so setTimerManager can connect it later; assignMission, cancelMision and
    * completeMission call methods on it, so it must be set before any of them run.
    */
   private TimerManager timerManager;

  /**
   * TimerManager's constructor also takes a ProgressManager, so one of the two is built first and
   * the timer can be attached afterwards through setTimerManager.
   */
  public ProgressManager(MainConfigManager mainConfigManager, TimerManager timerManager) {
    this.mainConfigManager = mainConfigManager;
    this.timerManager = timerManager;
    instance = this;
}


    // Conectar el TimerManager cuando se crea después de este manager
   public void setTimerManager(TimerManager timerManager) {
    this.timerManager = timerManager;
    }

  public static ProgressManager getInstance() {
    return instance;
    }


    public boolean hasActiveMission(Player player) {
        return activeMissions.containsKey(player.getUniqueId());
    }

    public MissionProgress getProgress(Player player) {
        return activeMissions.get(player.getUniqueId());
    }

    // Bloques y entidades ya usados para progreso
   private final Set<Location> usedBlocks = new HashSet<>();
   /**
    * Shared by every player and mission; nothing in this class removes entries from either set.
    */
   private final Set<UUID> usedEntities = new HashSet<>();

    // Aplicar misión al jugador y restaurar progreso guardado si existe
    public void assignMission(Player player, Mission mission) {
        UUID uuid = player.getUniqueId();
        // Cancelling first hides the old boss bar and stops the old timer, so they do not outlive
        // the mission being replaced.
        if (activeMissions.containsKey(uuid)) cancelMision(player);

        MissionProgress progress = new MissionProgress(uuid, mission);

        // Restaurar progreso guardado
        int savedProgress = QuestMaster.getInstance().getProgressStorage().getSavedProgress(uuid, mission.getId());
        // Saved progress is replayed as single-unit steps, so a saved count of 7 means seven
        // addProgress(1) calls; with no saved entry getSavedProgress gives 0 and the loop does not
        // run.
        for (int i = 0; i < savedProgress; i++) {
            progress.addProgress(1); // Sumar progreso previo
        }

        activeMissions.put(uuid, progress);

        // Iniciar timer si corresponde
    int hours = mission.getTimeHours();
    int minutes = mission.getTimeMinutes();
    int seconds = mission.getTimeSeconds();

    // A timer starts only when some part of the time is positive; a mission loaded with time
    // 00;00;30 gets a 30-second countdown, while the default 00;00;00 and every global mission
    // (whose time is left at zero) get none.
    if (hours > 0 || minutes > 0 || seconds > 0) {
        timerManager.startMissionTimer(player, hours, minutes, seconds);
    }

    // Shared-progress missions get no personal boss bar here.
    if (!mission.isSharedProgress()) {
        BossBarUtils.showBossBar(player, progress);
    }
    
    SoundUtils.playAcceptSound(player);

	TitleUtils.sendAcceptTitle(player);

	ParticlesUtils.spawnAcceptParticles(player);
    }

    public void cancelMision(Player player) {
        UUID uuid = player.getUniqueId();
        // remove returns null when the player had no active mission, so the boss bar and timer are
        // only touched when something was removed; saved progress on disk is left as it is.
        MissionProgress removed = activeMissions.remove(uuid);
        if (removed != null) {
        BossBarUtils.hideBossBar(player);
        timerManager.stopTimer(player);
        
        }
    }

    /**
     * Completion is checked after every addition, so the call that reaches the mission amount is
     * the one that triggers completeMission.
     */
    public void addProgress(Player player, int amount) {
        MissionProgress progress = getProgress(player);
        if (progress != null) {
            progress.addProgress(amount);
            if (progress.isComplete()) {
                completeMission(player, progress);
            }
        }
    }

    /**
     * The id is written to completed_missions.yml before rewards are handed out, and the in-memory
     * entry and timer are only cleared at the end, after the broadcast.
     */
    public void completeMission(Player player, MissionProgress progress) {

    // 1) Marcar completado en archivo (individual)
    List<String> completed = getCompletedMission(player);
    completed.add(progress.getMission().getId());
    saveCompletedMissions(player, completed);

    QuestMaster plugin = QuestMaster.getInstance();
    MissionGlobalManager globalManager = plugin.getMissionGlobalManager();

    // 2) Si hay misión global activa, marcar completado global
    if (globalManager != null && globalManager.isGlobalActive()) {
        globalManager.onPlayerCompleteMission(player);
    }

    // 3) Dar recompensas
    for (String reward : progress.getMission().getRewards()) {
        RewardUtils.giveReward(player, reward);
    }


    Mission mission = progress.getMission();

    // 4) Broadcast al servidor
    String raw = mainConfigManager.getMessageChatMissionCompleted();
    // Placeholders are filled in before colour codes are translated, so colour codes inside the
    // player or mission name are translated as well.
    raw = raw.replace("%player%", player.getName());
    raw = raw.replace("%mission%", mission.getName());

    String color = messageUtils.getColoreMessage(raw);
    String safe = messageUtils.safeText(color);
    Bukkit.broadcastMessage(safe);

    // 5) Limpiar progreso persistente
    UUID uuid = player.getUniqueId();
    String missionId = progress.getMission().getId();

    BossBarUtils.hideBossBar(player);
    timerManager.stopTimer(player);

    // Removed directly instead of through cancelMision, because the boss bar and timer were
    // already stopped just above.
    activeMissions.remove(player.getUniqueId());

    // 6) Borrar progreso guardado
    clearPlayerMissionProgress(uuid, missionId);
}

    
/**
 * Loads the whole file, replaces only this player's list under the UUID key and writes the file
 * back; a failed save is printed and not rethrown.
 */
private void saveCompletedMissions(Player player, List<String> completed) {
    File file = new File(QuestMaster.getInstance().getDataFolder(), "completed_missions.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    config.set(player.getUniqueId().toString(), completed);

    try {
        config.save(file);
    } catch (Exception e) {
        e.printStackTrace();
    }
}


    /**
     * Returns the live map, not a copy; ProgressStorage.saveProgress iterates it directly.
     */
    public Map<UUID, MissionProgress> getAllProgress() {
    return activeMissions;
    }

    /**
     * Puts the entry without starting a timer or showing a boss bar; ProgressStorage.loadProgress
     * uses it to rebuild progress from disk.
     */
    public void restoreProgress(UUID uuid, MissionProgress progress) {
    activeMissions.put(uuid, progress);
    }


   /**
    * Shared-progress missions never get a personal entry here; all others go through
    * assignMission, which replaces any current mission.
    */
   public void startMission(Player player, Mission mission) {
    //  Evitar iniciar misiones con progreso compartido
    if (mission.isSharedProgress()) {
        // No crear progreso personal para misiones compartidas
        return;
    }
      assignMission(player, mission);
    }
    
    /**
     * The file is read again on every call; a missing file or a player with no entry gives an
     * empty list.
     */
    public List<String> getCompletedMission(Player player) {

    File file = new File(QuestMaster.getInstance().getDataFolder(), "completed_missions.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    return config.getStringList(player.getUniqueId().toString());
}

    public boolean hasCompletedMission(Player player, Mission mission) {
    List<String> completed = getCompletedMission(player);
return completed.contains(mission.getId());
}


    /**
     * Unlike completeMission, this skips the write when the id is already in the list, so an id is
     * not stored twice.
     */
    public void markMissionCompleted(Player player, Mission mission) {
    List<String> completed = getCompletedMission(player);

    if (!completed.contains(mission.getId())) {
        completed.add(mission.getId());
        saveCompletedMissions(player, completed);
    }
}

    /* ===========================================================
       Guardar progreso individual si NO es global y NO tiene timer
       =========================================================== */
public void saveProgressOnCancel(Player player) {
   // Checks run in order: no active mission, global mission, then timed mission, each returning
   // without saving. Only untimed individual missions reach saveSingleProgress, which also ignores
   // a value that is not above the stored one. The active mission itself is not removed here.
   MissionProgress progress = getProgress(player);

   if (progress == null) {
       if (QuestMaster.getInstance().isDebugMode()) {
       Bukkit.getLogger().warning(
          messageUtils.getColoreMessage(
          QuestMaster.prefix + "&cNo progress found on cancel for &e" + player.getName()
         )
    );
 }
   return;
        }

    Mission mission = progress.getMission();

    if (QuestMaster.getInstance().isDebugMode()) {
    Bukkit.getLogger().info(
    messageUtils.getColoreMessage(
        QuestMaster.prefix
        + "&cCancel detected for &e" + player.getName()
        + " &7| &amission= &e" + mission.getId()
        + " &7| &6progress= &a" + progress.getProgress()
        + " &7| &btimer= &f" + (mission.getTimeHours() + mission.getTimeMinutes() + mission.getTimeSeconds())
         )
        );
    }
    
    if (mission.isGlobal()) {
    if (QuestMaster.getInstance().isDebugMode()) {
    Bukkit.getLogger().info(
    messageUtils.getColoreMessage(
        QuestMaster.prefix + "&cNot saving &7(&cglobal mission&7)"
            )
         );
        }
      return;
      }

    // Same test as in assignMission: any positive part of the time counts as a timed mission.
    if (mission.getTimeHours() > 0 || mission.getTimeMinutes() > 0 || mission.getTimeSeconds() > 0) {
        if (QuestMaster.getInstance().isDebugMode()) {
        Bukkit.getLogger().info(
        messageUtils.getColoreMessage(
        QuestMaster.prefix + "&cNot saving &7(&cmission has timer&7)"
           )
         );
       }
    return;
    }
    
      QuestMaster.getInstance().getProgressStorage()
      .saveSingleProgress(player.getUniqueId(), progress);

    if (QuestMaster.getInstance().isDebugMode()) {
        Bukkit.getLogger().info(
        messageUtils.getColoreMessage(
        QuestMaster.prefix + "&6Progress SAVED for &e" + player.getName()
          )
        );
      }
}


/**
 * Scans every top-level key of completed_missions.yml; keys that are not UUIDs are skipped, and a
 * player with no known name is listed by UUID string.
 */
public List<String> getPlayersWhoCompletedMission(String missionId) {

    List<String> found = new ArrayList<>();

    File file = new File(QuestMaster.getInstance().getDataFolder(), "completed_missions.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    for (String key : config.getKeys(false)) {

        List<String> completed = config.getStringList(key);

        if (completed != null && completed.contains(missionId)) {

            // Intentar obtener el nombre real si existe
            try {
                UUID uuid = UUID.fromString(key);
                String name = Bukkit.getOfflinePlayer(uuid).getName();
                found.add(name != null ? name : uuid.toString());

            } catch (IllegalArgumentException ignored) {
                // No es UUID
            }
        }
    }

    return found;
}
   /**
    * Progress lives under "<uuid>.<missionId>"; setting that path to null removes the whole node.
    * A missing file or absent path leaves everything unchanged and writes nothing.
    */
   public void clearPlayerMissionProgress(UUID uuid, String missionId) {
    File file = new File(QuestMaster.getInstance().getDataFolder(), "progress.yml");
    if (!file.exists()) return;

    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    String path = uuid.toString() + "." + missionId;

    if (config.contains(path)) {
        config.set(path, null);

        try {
            config.save(file);

            if (QuestMaster.getInstance().isDebugMode()) {
                Bukkit.getLogger().info(
                    messageUtils.getColoreMessage(
                        QuestMaster.prefix + "&6Progreso eliminado: &e" + uuid +
                        " &7| &amission= &e" + missionId
                    )
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
/**
 * Locations are compared with Location.equals, so the same coordinates and world match.
 */
public boolean hasBlock(Location loc) {
    return usedBlocks.contains(loc);
}

/**
 * Set.add returns true only the first time a location is added, so callers can use the result to
 * count a block once.
 */
public boolean addBlock(Location loc) {
    return usedBlocks.add(loc);
}

public boolean hasEntity(UUID uuid) {
    return usedEntities.contains(uuid);
}

/**
 * Returns true only the first time a given entity UUID is added.
 */
public boolean addEntity(UUID uuid) {
    return usedEntities.add(uuid);
}



}
