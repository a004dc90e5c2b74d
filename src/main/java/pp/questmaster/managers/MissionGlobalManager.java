/*
 * Runs one global mission at a time for a group of players. startGlobalMission drops players who
 * already finished it, records the rest as participants, announces the mission and starts a VCT
 * countdown. For shared-progress missions it also builds a common boss bar; otherwise it starts an
 * action-bar counter when the mission has a player limit. Progress arrives through
 * onPlayerCompleteMission for per-player missions or addSharedProgress for shared ones; the player
 * limit, the shared goal, the timer's FINISH event or the last participant leaving can end the
 * mission. finishGlobalMission sorts participants into completed and not, clears failed progress,
 * rewards online participants on shared success, broadcasts results and resets state, guarded by
 * the finishing flag against running twice.
 */
package pp.questmaster.managers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionCondition;
import pp.questmaster.utils.EnumFormatter;
import pp.questmaster.utils.RewardUtils;
import pp.questmaster.utils.messageUtils;

import voiidstudios.vct.api.Timer;
import voiidstudios.vct.api.VCTActions;
import voiidstudios.vct.api.VCTEvent;

/**
 * Registered as a Bukkit listener by its constructor so that VCTEvent timer events reach
 * onVCTEvent.
 */
public class MissionGlobalManager implements Listener {

    private final QuestMaster plugin;
    private final ProgressManager progressManager;

    /**
     * Set to the most recently constructed manager; getInstance returns null until one has been
     * built.
     */
    private static MissionGlobalManager instance;

    // Misión activa
    private Mission activeMission = null;

    // Participantes
    private final Set<UUID> activeParticipants = new HashSet<>();
    /**
     * UUIDs reported through onPlayerCompleteMission; being a set, a player reported twice counts
     * once toward the player limit and the action-bar counter.
     */
    private final Set<UUID> completedPlayers = new HashSet<>();
    /**
     * Names are kept by UUID so the end-of-mission lists can still name participants who have gone
     * offline.
     */
    private final Map<UUID, String> participantNames = new HashMap<>();

    /**
     * Countdown created in globalTimer; stays null when VCT could not create it, and
     * finishGlobalMission stops it only when present.
     */
    private Timer activeTimer;
    /**
     * Set by VCT PAUSE and cleared by RESUME; while true, canProgress returns false and
     * addSharedProgress drops incoming amounts.
     */
    private boolean paused = false;
    /**
     * True only while finishGlobalMission runs, so a second finish request arriving meanwhile,
     * including a FINISH event handled by onVCTEvent, returns at once.
     */
    private boolean finishing = false;

    // ActionBar contador (solo cuando hay playerLimit)
    private BukkitRunnable actionBarTask;

    // Progreso global compartido
    private int sharedProgress = 0;
    /**
     * Exists only while a shared-progress mission is active; created in createSharedBossBar and
     * removed at finish.
     */
    private BossBar sharedBossBar;

    public MissionGlobalManager(QuestMaster plugin) {
        this.plugin = plugin;
        this.progressManager = plugin.getProgressManager();
        // Each constructed manager registers its own listener, so every instance receives VCT
        // events.
        Bukkit.getPluginManager().registerEvents(this, plugin);
        instance = this;
    }

    /* =========================================
       INICIAR MISIÓN GLOBAL
       ========================================= */
    public void startGlobalMission(Mission mission, Collection<Player> players) {
        // Only global missions start here, and never while another global mission is active, since
        // all state below is for a single mission.
        if (!mission.isGlobal() || isGlobalActive()) return;

        // Filtrar jugadores que ya completaron esta misión
        players.removeIf(p -> progressManager.hasCompletedMission(p, mission));
        // The removeIf above changes the caller's collection, so it must be modifiable; if every
        // player had already completed the mission, nothing starts and no field is touched.
        if (players.isEmpty()) return;

        activeMission = mission;
        activeParticipants.clear();
        completedPlayers.clear();
        // Reset so a shared mission always counts from zero, whatever the previous mission left
        // behind.
        sharedProgress = 0;

        // Mensaje global inicio
        String message = plugin.getConfigManager().getMessageChatGlobalMissionsStared();
        message = message.replace("%mission%", mission.getName());
        message = messageUtils.getColoreMessage(message);
        message = messageUtils.safeText(message);
        Bukkit.broadcastMessage(messageUtils.getColoreMessage(QuestMaster.prefix + message));

        // Mensajes progreso y descripción de misión
        for (Player player : players) {
            // Per-player progress is started before the UUID is recorded, so every participant has
            // a progress entry for finishGlobalMission to check or cancel.
            progressManager.startMission(player, mission);
            activeParticipants.add(player.getUniqueId());
            participantNames.put(player.getUniqueId(), player.getName());

            player.sendMessage(messageUtils.getColoreMessage(plugin.getConfigManager().getMissionBorder()));
            // globalMission
            String normal = QuestMaster.getInstance().getConfigManager().getGlobalMission();
            if (normal != null && !normal.isEmpty()) {
                player.sendMessage(messageUtils.getColoreMessage(normal));
            }
            // objective
            String objective;
            // The objective label is picked in order: target item (its display name if set, else
            // its material name), then target entity, then target material, else None; a target
            // item named Golden Key shows Golden Key.
            if (mission.getTargetItem() != null) {
                ItemStack targetItem = mission.getTargetItem();
                ItemMeta metaObj = targetItem.getItemMeta();
                if (metaObj != null && metaObj.hasDisplayName()) {
                    objective = metaObj.getDisplayName();
                } else {
                    objective = EnumFormatter.formatEnumName(targetItem.getType());
                }
            } else if (mission.getTargetEntity() != null) {
                objective = EnumFormatter.formatEnumName(mission.getTargetEntity());
            } else if (mission.getTargetMaterial() != null) {
                objective = EnumFormatter.formatEnumName(mission.getTargetMaterial());
            } else {
                objective = "None";
            }

            String objectiveMsg = QuestMaster.getInstance().getConfigManager().getObjective();
            if (objectiveMsg != null && !objectiveMsg.isEmpty()) {
                player.sendMessage(messageUtils.getColoreMessage(
                        objectiveMsg
                                .replace("%objective%", objective)
                                .replace("%goal%", String.valueOf(mission.getGoal()))
                ));
            }

            // Description
            List<String> description = mission.getDescriptionMission();
            if (description != null && !description.isEmpty()) {
                String title = QuestMaster.getInstance().getConfigManager().getDescription();
                if (title != null && !title.isEmpty()) {
                    player.sendMessage(messageUtils.getColoreMessage(title));
                }
                for (String line : description) {
                    if (line != null && !line.isEmpty()) {
                        player.sendMessage(messageUtils.getColoreMessage(line));
                    }
                }
            }
            // Conditions
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.getFormattedConditions().isEmpty()) {
                String conditionsTitle = QuestMaster.getInstance().getConfigManager().getConditions();
                if (conditionsTitle != null && !conditionsTitle.isEmpty()) {
                    player.sendMessage(messageUtils.getColoreMessage(conditionsTitle));
                }
                for (String line : conditions.getFormattedConditions()) {
                    if (line != null && !line.isEmpty()) {
                        player.sendMessage(messageUtils.getColoreMessage(line));
                    }
                }
            }
            player.sendMessage(messageUtils.getColoreMessage(plugin.getConfigManager().getMissionBorder()));
        }
        // The boss bar is built only after the loop has filled activeParticipants, because
        // createSharedBossBar adds exactly those players; the timer starts in both branches.
        if (activeMission.isSharedProgress()){
            createSharedBossBar();
            globalTimer();
        } else {
            startActionBarLoop();
            globalTimer();
        }
    }

    /* =========================================
       INICIAR Y FINALIZAR CONTADOR PLAYER_LIMIT
       ========================================= */
    public void onPlayerCompleteMission(Player player) {
        // Reports for players outside the active mission are ignored, so completions of ordinary
        // missions do not affect the counter.
        if (!isGlobalActive() || !activeParticipants.contains(player.getUniqueId())) return;
        completedPlayers.add(player.getUniqueId());

        // Restarting the loop replaces the running task with one that fires at once, so the action
        // bar shows the new count without waiting a second.
        startActionBarLoop();

        // finaliza si ya completaron playerlimite
        if (activeMission.hasPlayerLimit() && completedPlayers.size() >= activeMission.getMaxPlayers()) {
            // Mensaje global misión player limite
            String message = plugin.getConfigManager().getMessageChatGlobalMissionsCompletedPlayerlimit();
            // With a limit of 3, the third distinct completion reaches 3 >= 3, broadcasts the
            // limit message and ends the mission for everyone.
            message = message.replace("%player_limit%", String.valueOf(activeMission.getMaxPlayers()));
            message = messageUtils.getColoreMessage(message);
            message = messageUtils.safeText(message);
            Bukkit.broadcastMessage(messageUtils.getColoreMessage(QuestMaster.prefix + message));

            finishGlobalMission();
        }
    }

    public void finishGlobalMission() {
        // Nothing to finish when no mission is active, and a call made while finishing is already
        // underway returns instead of repeating rewards and messages.
        if (activeMission == null || finishing) return;
        finishing = true;

        // ---- Cancelar ActionBar scheduler ----
        if (actionBarTask != null) {
            actionBarTask.cancel();
            actionBarTask = null;
        }

        // --- Separar jugadores ---
        List<String> completed = new ArrayList<>();
        List<String> notCompleted = new ArrayList<>();
        for (UUID uuid : activeParticipants) {
            String name = participantNames.getOrDefault(uuid, "Unknown");
            Player player = Bukkit.getPlayer(uuid);
            boolean hasCompleted = false;

            // In shared mode all participants share one outcome from the common counter; otherwise
            // each is judged on their own progress, and an offline player counts as not completed
            // because no Player is available.
            if (activeMission.isSharedProgress()) {
                hasCompleted = sharedProgress >= activeMission.getGoal();
            } else if (player != null) {
                hasCompleted = progressManager.hasCompletedMission(player, activeMission);
            }

            if (hasCompleted) {
                completed.add(name);
            } else {
                notCompleted.add(name);
                if (player != null) {
                    // Failed participants lose their mission progress: online ones through
                    // cancelMision, offline ones by removing their UUID from the progress map
                    // directly.
                    progressManager.cancelMision(player);
                } else {
                    progressManager.getAllProgress().remove(uuid); // si está offline
                }
            }
        }

        // --- Cancelar timer ---
        if (activeTimer != null) {
            // Stopping the timer before clearing the mission keeps it from running on into the
            // next global mission.
            activeTimer.stop();
            activeTimer = null;
        }

        // --- Mensaje global final ---
        String message = plugin.getConfigManager().getMessageChatGlobalMissionsEnded()
                .replace("%mission%", activeMission.getName());
        message = messageUtils.safeText(messageUtils.getColoreMessage(QuestMaster.prefix + message));
        Bukkit.broadcastMessage(message);

        // --- Mensaje shareProgress completado o fallido ---
        // y Dar recompensas a los jugadores que completaron el objetivo global
        if (activeMission.isSharedProgress() && sharedProgress >= activeMission.getGoal()) {
            String msg = plugin.getConfigManager().getMessageChatGlobalMissionsSharedProgressCompleted()
                    .replace("%mission%", activeMission.getName());
            msg = messageUtils.safeText(messageUtils.getColoreMessage(QuestMaster.prefix + msg));
            Bukkit.broadcastMessage(msg);

            // Only participants online at this moment are marked complete and rewarded; each
            // reward string goes through RewardUtils, then the progress entry is dropped.
            for (UUID uuid : activeParticipants) {
                Player player = Bukkit.getPlayer(uuid);
                if (player != null && player.isOnline()) {

                    ProgressManager.getInstance().markMissionCompleted(player, activeMission);
                    for (String reward : activeMission.getRewards()) {
                        RewardUtils.giveReward(player, reward);
                    }
                    ProgressManager.getInstance().getAllProgress().remove(uuid);
                }
            }
        } else if (activeMission.isSharedProgress() && sharedProgress < activeMission.getGoal()) {
            String msg = plugin.getConfigManager().getMessageChatGlobalMissionsSharedProgressNotCompleted()
                    .replace("%mission%", activeMission.getName());
            msg = messageUtils.safeText(messageUtils.getColoreMessage(QuestMaster.prefix + msg));
            Bukkit.broadcastMessage(msg);
        }

        // --- Mensajes de resultado ---
        // Completados
        if (!completed.isEmpty() && !activeMission.isSharedProgress()) {
            String msg = plugin.getConfigManager().getMessageChatGlobalMissionsCompleted()
                    .replace("%completed_player%", String.join(", ", completed));
            Bukkit.broadcastMessage(messageUtils.safeText(messageUtils.getColoreMessage(msg)));
        }
        // No completados
        if (!notCompleted.isEmpty() && !activeMission.isSharedProgress()) {
            String msg = plugin.getConfigManager().getMessageChatGlobalMissionsNotCompleted()
                    .replace("%not_completed_player%", String.join(", ", notCompleted));
            Bukkit.broadcastMessage(messageUtils.safeText(messageUtils.getColoreMessage(msg)));
        }

        // --- Eliminar bossbar global compartido ---
        if (sharedBossBar != null) {
            // Every viewer is removed and the bar hidden before the reference is dropped, so no
            // player keeps a stale bar on screen.
            sharedBossBar.removeAll();
            sharedBossBar.setVisible(false);
            sharedBossBar = null;
        }

        // --- Reset ---
        activeMission = null;
        activeParticipants.clear();
        completedPlayers.clear();
        paused = false;
        finishing = false;
    }

    public boolean isGlobalActive() {
        return activeMission != null;
    }

    /* =========================================
       CONTROL DE VCT TIMER
       ========================================= */
    @EventHandler
    public void onVCTEvent(VCTEvent event) {
        // Timer events that arrive with no mission active, or while one is finishing, are ignored.
        if (activeMission == null || finishing) return;

        switch (event.getType()) {
            case PAUSE -> {
                paused = true;
                String message = plugin.getConfigManager().getMessageChatGlobalMissionsTimerPause();

                message = messageUtils.getColoreMessage(message);
                message = messageUtils.safeText(message);
                Bukkit.broadcastMessage(message);
            }
            case RESUME -> {
                paused = false;
                String message = plugin.getConfigManager().getMessageChatGlobalMissionsTimerResume();

                message = messageUtils.getColoreMessage(message);
                message = messageUtils.safeText(message);
                Bukkit.broadcastMessage(message);
            }
            // A FINISH from VCT ends the mission through the same path as a completed goal, with
            // the same reward and message rules.
            case FINISH -> {
                if (plugin.isDebugMode()) {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[QuestMaster] Timer detenido por VCT. Finalizando misión global...");
                }
                finishGlobalMission();
            }
        }
    }

    public boolean canProgress() {
        return activeMission != null && !paused;
    }

    /* =========================================
       SALIDAS
       ========================================= */
    public void removePlayerFromGlobal(UUID uuid) {
        activeParticipants.remove(uuid);
        completedPlayers.remove(uuid);

        // When the last participant leaves, the mission ends early instead of running with nobody
        // in it.
        if (activeParticipants.isEmpty() && activeMission != null) {
            finishGlobalMission();
        }
    }

    public boolean isPlayerInGlobal(UUID uuid) {
        return activeParticipants.contains(uuid);
    }

    /* =========================================
       ACTIONBAR CONTADOR SCHEDULER
       ========================================= */
    private void startActionBarLoop() {
        // Solo mostrar contador si hay límite de jugadores
        if (activeMission == null || !activeMission.hasPlayerLimit()) return;

        // Any earlier loop is cancelled first so only one task ever sends the counter.
        if (actionBarTask != null) actionBarTask.cancel();

        actionBarTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The task stops itself once the mission has been cleared, in case
                // finishGlobalMission was not the one to cancel it.
                if (activeMission == null) {
                    cancel(); // cancela el task si la misión ya no está activa
                    return;
                }
                String message = plugin.getConfigManager().getActionBarGlobalPlayerCounter()
                        .replace("%current%", String.valueOf(completedPlayers.size()))
                        .replace("%max%", String.valueOf(activeMission.getMaxPlayers()));
                message = messageUtils.safeText(messageUtils.getColoreMessage(message));

                for (UUID uuid : activeParticipants) {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null && player.isOnline()) {
                        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
                    }
                }
            }
        };

        // Runs immediately and then every 20 ticks, which is once per second at the normal server
        // tick rate.
        actionBarTask.runTaskTimer(plugin, 0L, 20L);
    }

    public static MissionGlobalManager getInstance() {
        return instance;
    }

    public boolean isParticipant(UUID uuid) {
        return activeParticipants.contains(uuid);
    }

    public Mission getActiveMission() {
        return activeMission;
    }

    public void addParticipant(Player player) {
        if (player == null) return;
        if (!isGlobalActive()) return;

        // Late joins happen only while a mission is active; existing participants and players who
        // already completed the mission are left as they are.
        UUID uuid = player.getUniqueId();

        if (activeParticipants.contains(uuid))
            return;

        // no reuinira si ya concluyo la mision
        if (progressManager.hasCompletedMission(player, activeMission)) {
            return;
        }
        // agrega progreso en la barra averidad no compartida
        if (!activeMission.isSharedProgress()) {
            progressManager.startMission(player, activeMission);
        }
        // Agrega Bossbar si es shared progress
        if (activeMission.isSharedProgress() && sharedBossBar != null) {
            sharedBossBar.addPlayer(player);
        }
        // Iniciar misiones
        progressManager.startMission(player, activeMission);

        activeParticipants.add(uuid);
        participantNames.put(uuid, player.getName());

        if (activeMission.isSharedProgress() && sharedBossBar != null) {
            sharedBossBar.addPlayer(player);
        }

        // Mensaje inicio para jugadores que se unen tarde
        String msg = plugin.getConfigManager().getMessageChatGlobalMissionsStared();
        if (msg != null && !msg.isEmpty()) {
            msg = msg.replace("%mission%", activeMission.getName());
            player.sendMessage(messageUtils.getColoreMessage(QuestMaster.prefix + msg));
        }

        // Restarts the counter loop so the newcomer sees the action bar at once; this does nothing
        // for missions without a player limit.
        startActionBarLoop();
    }

    //  BOSSBAR PARA PROGRESO COMPARTIDO

    private void createSharedBossBar() {
        if (activeMission == null) return;

        MainConfigManager mainConfig = QuestMaster.getInstance().getConfigManager();

        // Título con placeholders
        String title = mainConfig.getBossBarTitleSharedProgress()
                .replace("config.Bossbar.title", "&e%mission% Progress: %progress%/%goal%")
                .replace("%mission%", activeMission.getName())
                .replace("%progress%", String.valueOf(sharedProgress))
                .replace("%goal%", String.valueOf(activeMission.getGoal()));

        // The chain above turns a title equal to the literal config.Bossbar.title into a default
        // template before filling placeholders; mission Mine with goal 50 becomes Mine Progress:
        // 0/50 in yellow.
        title = messageUtils.getColoreMessage(title);
        title = messageUtils.safeText(title);

        // Color con fallback
        BarColor color;
        try {
            // An unknown or missing color name makes valueOf or toUpperCase throw, and the catch
            // falls back to BLUE; the style below falls back to SEGMENTED_10 the same way.
            color = BarColor.valueOf(mainConfig.getBossBarColorSharedProgress().toUpperCase());
        } catch (Exception e) {
            color = BarColor.BLUE;
        }

        // Estilo con fallback
        BarStyle style;
        try {
            style = BarStyle.valueOf(mainConfig.getBossBarStyleSharedProgress().toUpperCase());
        } catch (Exception e) {
            style = BarStyle.SEGMENTED_10;
        }

        // Crear la BossBar
        sharedBossBar = Bukkit.createBossBar(title, color, style);
        // Starts empty because sharedProgress was just reset when the mission began.
        sharedBossBar.setProgress(0.0);
        sharedBossBar.setVisible(true);

        // Agregar jugadores actuales
        for (UUID uuid : activeParticipants) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                sharedBossBar.addPlayer(player);
            }
        }
    }

    private void updateSharedBossbar(){
        if (sharedBossBar == null || activeMission == null) return;

        // Progress is the fraction of the goal reached, e.g. 30 of 50 gives 0.6; Math.min keeps it
        // within the 0 to 1 range that BossBar.setProgress accepts.
        double percentage = (double) sharedProgress / activeMission.getGoal();
        sharedBossBar.setProgress(Math.min(1.0, percentage)); // asegurar max 1.0

        MainConfigManager mainConfig = QuestMaster.getInstance().getConfigManager();

        // Título actualizado con placeholders
        String title = mainConfig.getBossBarTitleSharedProgress()
                .replace("config.Bossbar.title", "&e%mission% Progress: %progress%/%goal%")
                .replace("%mission%", activeMission.getName())
                .replace("%progress%", String.valueOf(sharedProgress))
                .replace("%goal%", String.valueOf(activeMission.getGoal()));

        title = messageUtils.getColoreMessage(title);
        title = messageUtils.safeText(title);

        sharedBossBar.setTitle(title);
    }

    public void addSharedProgress(Player player, int amount){
        if (activeMission == null) return;
        if (!activeMission.isSharedProgress()) return;
        // canProgress is false while the VCT timer is paused, so amounts gained during a pause are
        // discarded rather than stored.
        if (!canProgress()) return; // misión pausada o finalizada

        // With goal 50 and progress 45, adding 10 gives 55, which is clamped to 50 and finishes
        // the mission as a success; the bar is not updated on that path because finishing removes
        // it.
        sharedProgress += amount;

        if (sharedProgress >= activeMission.getGoal()) {
            sharedProgress = activeMission.getGoal();
            finishGlobalMission();
            return;
        }

        updateSharedBossbar();
    }

    //    TIMER GLOBAL
    private void globalTimer() {
        String globalTime = activeMission.getGlobalTime();

        // A mission with no configured time runs for one minute on the timer ID default.
        if (globalTime == null || globalTime.isEmpty()) {
            globalTime = "00;01;00;default";
        }

        // The value is hours;minutes;seconds with an optional timer ID, so 01;30;00;arena becomes
        // 01:30:00 on timer arena; the first three fields must be numbers, and a missing ID falls
        // back to default.
        String[] parts = globalTime.split(";");
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        int seconds = Integer.parseInt(parts[2]);
        String timerId = (parts.length >= 4) ? parts[3] : "default";

        String formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        try {
            activeTimer = VCTActions.createTimer(formattedTime, timerId, null);
            if (plugin.isDebugMode()) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                        QuestMaster.prefix + "&eTemporizador iniciando: &6" + formattedTime + " (ID: " + timerId + ")"));
            }
        } catch (NoClassDefFoundError | Exception e) {
            // NoClassDefFoundError is caught alongside exceptions so the mission still runs when
            // the VCT classes are unavailable; it then has no timer and must end some other way.
            if (plugin.isDebugMode()) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[QuestMaster] VCTActions no está disponible.");
            }
            activeTimer = null;
        }
    }

    //    METODOS PARA UNIR JUGADORES A BOSSBAR
    public void addPlayerToSharedBossBar(Player player){
        // Does nothing unless a shared-progress bar currently exists.
        if (sharedBossBar == null) return;

        sharedBossBar.addPlayer(player);
    }

    // Devuelve una copia de los IDs de los jugadores participantes en la misión global activa.
    public Set<UUID> getParticipants() {
        return new HashSet<>(activeParticipants);
    }
    //    Devuelve sharedbossbar
    public BossBar getSharedBossBar(){
        // Returns null whenever no shared-progress mission is active.
        return sharedBossBar;
    }



}
