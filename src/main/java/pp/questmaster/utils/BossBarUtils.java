/*
 * Keeps one boss bar per player, stored by UUID in a static map, to show progress on a mission.
 * showBossBar builds and stores the bar, updateProgress refreshes its fill and title from the same
 * MissionProgress, and hideBossBar detaches its players and drops the entry. Update and hide do
 * nothing for a player with no stored bar. The title template, color and style come from the main
 * config, and an unrecognised color or style falls back to YELLOW or SOLID.
 */
package pp.questmaster.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionProgress;

public class BossBarUtils {
    private static final Map<UUID, BossBar> bossBars = new HashMap<>();
    private static final Map<String, BossBar> sharedBossBars = new HashMap<>();
    /**
     * Looked up once, when the class is first used, so QuestMaster.getInstance() must already
     * return the running plugin at that point.
     */
    private static final MainConfigManager mainConfig = QuestMaster.getInstance().getConfigManager();

    /**
     * A second call for the same player overwrites the stored entry, so hide and update then reach
     * only the newest bar.
     */
    public static void showBossBar(Player player, MissionProgress missionProgress) {
        Mission mission = missionProgress.getMission();

        // Get the title from the config and replace placeholders
        String title = mainConfig.getBossBarTitle()
                .replace("config.Bossbar.title", "&e%mission% Progress: %progress%/%goal%")
                .replace("%mission%", mission.getName())
                .replace("%progress%", String.valueOf(missionProgress.getProgress()))
                .replace("%goal%", String.valueOf(mission.getGoal()));
        // By now the configured text has had the mission name, progress and goal filled in. If the
        // config returned the literal key text, the built-in template was filled instead.
        title = messageUtils.getColoreMessage(title);
        title = messageUtils.safeText(title);
        // Boss bar color and style from the main config
        BarColor color = getBarColor(mainConfig.getBossBarColor());
        BarStyle style = getBarStyle(mainConfig.getBossBarStyle());

        // Create the BossBar
        BossBar bossBar = Bukkit.createBossBar(title, color, style);
        bossBar.addPlayer(player);
        // The fill always starts empty, even when the title already shows progress above zero, and
        // it only moves once updateProgress runs.
        bossBar.setProgress(0.0);
        bossBar.setVisible(true);

        // Save bossbar per player
        bossBars.put(player.getUniqueId(), bossBar);
    }

    public static void hideBossBar(Player player) {
        BossBar bossBar = bossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            bossBar.removeAll(); // Remove all players from the boss bar
            bossBar.setVisible(false); // Hide the boss bar
        }
    }

    public static void updateProgress(Player player, MissionProgress missionProgress) {
        BossBar bossBar = bossBars.get(player.getUniqueId());
        Mission mission = missionProgress.getMission();

        if (bossBar != null) {
            // The cast makes the division fractional, and Math.min caps any overshoot: progress 7
            // of goal 10 gives 0.7, while 12 of 10 gives 1.2, which is shown as 1.0.
            double percentage = (double) missionProgress.getProgress() / missionProgress.getMission().getGoal();
            bossBar.setProgress(Math.min(1.0, percentage));

            // Update the boss bar title
            String title = mainConfig.getBossBarTitle()
                    .replace("config.Bossbar.title", "&e%mission% Progress: %progress%/%goal%")
                    .replace("%mission%", mission.getName())
                    .replace("%progress%", String.valueOf(missionProgress.getProgress()))
                    .replace("%goal%", String.valueOf(mission.getGoal()));

            title = messageUtils.getColoreMessage(title);
            title = messageUtils.safeText(title);

            bossBar.setTitle(title);
        }
    }
    private static BarColor getBarColor(String color) {
        try {
            // Upper-casing lets "purple" match PURPLE, and getBarStyle below does the same. Any
            // exception, including one from a null name, gives the default.
            return BarColor.valueOf(color.toUpperCase());
        } catch (Exception e) {
            return BarColor.YELLOW; // Default color
        }
    }

    private static BarStyle getBarStyle(String style) {
        try {
            return BarStyle.valueOf(style.toUpperCase());
        } catch (Exception e) {
            return BarStyle.SOLID; // Default style
        }
    }
}
