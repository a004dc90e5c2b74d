/*
 * Plays the configured accept or complete sound to one player at their own location, with volume
 * and pitch 1. Each name goes to Sound.valueOf unchanged, so it must match a Sound name exactly,
 * and an unknown name throws to the caller.
 */
package pp.questmaster.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;

public class SoundUtils {
    private static final MainConfigManager mainConfig = QuestMaster.getInstance().getConfigManager();

    public static void playAcceptSound(Player player) {
        player.playSound(player.getLocation(),Sound.valueOf(mainConfig.getSoundAccept()),1,1);
    }

    public static void playCompleteSound(Player player) {
        player.playSound(player.getLocation(),Sound.valueOf(mainConfig.getSoundComplete()),1,1);
    }
}
