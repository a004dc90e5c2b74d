/*
 * Sends the configured accept or complete title and subtitle to a player. Both texts pass through
 * messageUtils.getColoreMessage and then messageUtils.safeText, in that order. The fade-in, stay
 * and fade-out times come from the matching config entries, and the config manager is captured
 * once, when the class is first used.
 */
package pp.questmaster.utils;

import org.bukkit.entity.Player;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;

public class TitleUtils {
    private static final MainConfigManager config = QuestMaster.getInstance().getConfigManager();

    public static void sendAcceptTitle(Player player) {
        String title = config.getTitleAccept();
        title = messageUtils.getColoreMessage(title);
        title = messageUtils.safeText(title);

        String subtitle = config.getSubTitleAccept();
        subtitle = messageUtils.getColoreMessage(subtitle);
        subtitle = messageUtils.safeText(subtitle);

        // Bukkit's sendTitle takes the three times in ticks.
        player.sendTitle(title, subtitle,
                config.getFadeInAccept(),
                config.getStayAccept(),
                config.getFadeOutAccept());
    }

    public static void sendCompleteTitle(Player player) {
        String title = config.getTitleComplete();
        title = messageUtils.getColoreMessage(title);
        title = messageUtils.safeText(title);

        String subtitle = config.getSubTitleComplete();
        subtitle = messageUtils.getColoreMessage(subtitle);
        subtitle = messageUtils.safeText(subtitle);

        player.sendTitle(title, subtitle,
                config.getFadeInComplete(),
                config.getStayComplete(),
                config.getFadeOutComplete());
    }
}
