/*
 * Tracks one player's count toward one mission's goal, keyed by UUID so no Player object is held.
 * addProgress caps the count at the goal and refreshes the boss bar only while that player is
 * online.
 */
package pp.questmaster.model;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pp.questmaster.utils.BossBarUtils;

public class MissionProgress {

    private final UUID playerUUID;
    private final Mission mission;
    private int progress;

    public MissionProgress(UUID playerUUID, Mission mission) {
        this.playerUUID = playerUUID;
        this.mission = mission;
        this.progress = 0;
    }

    public Mission getMission() {
        return mission;
    }

    public int getProgress() {
        return progress;
    }

    public void addProgress(int amount) {
        progress += amount;
        // For example, 45 plus 10 toward a goal of 50 stores 50.
        if(progress > mission.getGoal()) progress = mission.getGoal();
        updateBossBar();
    }

    public boolean isComplete() {
        return progress >= mission.getGoal();
    }
    // call bossbar
    public void updateBossBar() {
        Player player = Bukkit.getPlayer(playerUUID);
        if(player != null && player.isOnline()) {
            BossBarUtils.updateProgress(player, this);
        }
    }
}
