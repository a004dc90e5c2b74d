/*
 * Gives players the right mission boss bar when they join and hides it when they leave. On join, a
 * player with an active personal mission that is not shared-progress gets that mission's bar and
 * nothing else. Otherwise, if a global mission is running and the player has not completed it,
 * they are enrolled as a participant and added to the shared bar when that mission is
 * shared-progress.
 */
package pp.questmaster.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import pp.questmaster.managers.MissionGlobalManager;
import pp.questmaster.managers.ProgressManager;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionProgress;
import pp.questmaster.utils.BossBarUtils;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        ProgressManager progress = ProgressManager.getInstance();
        MissionGlobalManager globalManager = MissionGlobalManager.getInstance();

        // Verificar si tiene misión personal activa
        if (progress != null && progress.hasActiveMission(player)) {
            MissionProgress missionProgress = progress.getProgress(player);
            // A shared-progress personal mission falls through to the global branch, so the player
            // is shown the shared bar instead of a personal one.
            if (missionProgress != null && !missionProgress.getMission().isSharedProgress()) {
                BossBarUtils.showBossBar(player, missionProgress);
                // Returning here keeps a player with their own mission from also being enrolled in
                // the global mission.
                return;
            }
        }

        // Verificar si hay una misión global activa
        if (globalManager != null && globalManager.isGlobalActive()) {
            Mission mission = globalManager.getActiveMission();
            if (mission == null) return;

            // Si ya completó esta misión, no hacer nada
            if (progress != null && progress.hasCompletedMission(player, mission)) {
                return;
            }

            // Checking membership first keeps a rejoining player from being added as a participant
            // a second time.
            if (!globalManager.isParticipant(player.getUniqueId())) {
                globalManager.addParticipant(player);
            }

            // Asegurarse de que vea la boss bar
            if (mission.isSharedProgress()) {
                globalManager.addPlayerToSharedBossBar(player);
            }
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        ProgressManager progressManager = ProgressManager.getInstance();

        if (progressManager.hasActiveMission(player)) {
            BossBarUtils.hideBossBar(player);
        }
    }
}
