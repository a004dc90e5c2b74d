/*
 * Runs a per-player countdown shown in the action bar, with one BukkitRunnable per UUID firing
 * every 20 ticks and the remaining time kept as an hours, minutes, seconds array. When the
 * countdown reaches zero it sends the final messages and cancels the player's mission through
 * ProgressManager's shared instance. Starting a timer first stops any existing one, so each player
 * has at most one; stopTimer cancels the task and drops the array.
 */
package pp.questmaster.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import pp.questmaster.QuestMaster;
import pp.questmaster.utils.messageUtils;

public class TimerManager {

    private final QuestMaster plugin;
    private final ProgressManager progressManager;
    private final Map<UUID, BukkitRunnable> activeTimers = new HashMap<>();
    /**
     * The array is decremented in place on each tick.
     */
    private final Map<UUID, int[]> timers = new HashMap<>(); // [hours, minutes, seconds]

    public TimerManager(QuestMaster plugin, ProgressManager progressManager) {
    this.plugin = plugin;
    this.progressManager = progressManager;
    }

    /**
     * Inicia un timer para un jugador (ActionBar) usando el tiempo definido en la misión.
     */
    public void startMissionTimer(Player player, int startHours, int startMinutes, int startSeconds) {
        stopTimer(player); // Detiene cualquier temporizador existente

        UUID uuid = player.getUniqueId();
        timers.put(uuid, new int[]{startHours, startMinutes, startSeconds});

        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // A player who logs out loses the countdown; the mission itself is not cancelled
                // here.
                if (!player.isOnline()) {
                    stopTimer(player);
                    cancel();
                    return;
                }

                int[] t = timers.get(uuid);
                // When stopTimer has already removed the array, the task ends on its next tick.
                if (t == null) {
                    cancel();
                    return;
                }

                // Cuando termina el temporizador
                if (t[0] <= 0 && t[1] <= 0 && t[2] <= 0) {
                    String actionbarFinalTimer = plugin.getConfigManager().getMessageActionBarFinalTimer();
                    actionbarFinalTimer = messageUtils.getColoreMessage(actionbarFinalTimer);
                    String messageFinalTimer = plugin.getConfigManager().getMessageChatFinalTimer();
                    messageFinalTimer = messageUtils.getColoreMessage(messageFinalTimer);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionbarFinalTimer));
                    // cancelMision stops this timer as well; the following stopTimer then finds
                    // nothing and does nothing.
                    ProgressManager.getInstance().cancelMision(player);
                    stopTimer(player);
                    player.sendMessage(messageFinalTimer);
                    cancel();
                    return;
                }

                   // Obtener el texto directamente del config
                   String template = plugin.getConfigManager().getActionText();

                    // Aplicar colores
                   template = messageUtils.getColoreMessage(template);

                    // Reemplazar placeholders por los valores actuales
                   String actionBarText = template
                    .replace("%hour%", String.format("%02d", t[0]))
                    .replace("%minute%", String.format("%02d", t[1]))
                    .replace("%second%", String.format("%02d", t[2]));

                     // Enviar ActionBar al jugador
                     player.spigot().sendMessage(
                     ChatMessageType.ACTION_BAR,
                     new TextComponent(actionBarText)
                );

                // Decrementar tiempo
                t[2]--;
                // Borrowing when seconds drop below zero: 0;1;0 becomes 0;0;59 after one tick.
                if (t[2] < 0) {
                    t[2] = 59;
                    t[1]--;
                    if (t[1] < 0) {
                        t[1] = 59;
                        t[0]--;
                    }
                }

                timers.put(uuid, t);
            }
        };

        // Zero delay shows the first value at once; a period of 20 ticks is one second at the
        // normal tick rate.
        task.runTaskTimer(plugin, 0L, 20L);
        activeTimers.put(uuid, task);
    }

    /**
     * Detiene y elimina el temporizador de un jugador.
     */
    public void stopTimer(Player player) {
        UUID uuid = player.getUniqueId();
        BukkitRunnable task = activeTimers.remove(uuid);
        if (task != null) task.cancel();
        timers.remove(uuid);
    }
}
