/*
 * Spawns the configured accept or complete particle effect at a player's location, reading the
 * particle name, count and spread from the main config on every call. An IllegalArgumentException,
 * such as one from a name with no matching Particle constant, is logged as a warning instead of
 * propagating.
 */
package pp.questmaster.utils;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;

public class ParticlesUtils {
    private static final MainConfigManager mainConfig = QuestMaster.getInstance().getConfigManager();
    public static void spawnAcceptParticles(Player player) {
        try {
            // The name is not upper-cased, so it must match a constant exactly. The one spread
            // value is used as the x, y and z offset alike.
            player.getWorld().spawnParticle(
                    Particle.valueOf(mainConfig.getParticleAccept()),
                    player.getLocation(),
                    mainConfig.getAmount(),
                    mainConfig.getSpread(),
                    mainConfig.getSpread(),
                    mainConfig.getSpread()
            );
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning("Invalid particle name: " + mainConfig.getParticleAccept());
        }
    }

    public static void spawnCompleteParticles(Player player) {
        try {
            player.getWorld().spawnParticle(
                    Particle.valueOf(mainConfig.getParticleComplete()),
                    player.getLocation(),
                    mainConfig.getAmount(),
                    mainConfig.getSpread(),
                    mainConfig.getSpread(),
                    mainConfig.getSpread()
            );
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning("Invalid particle name: " + mainConfig.getParticleComplete());
        }
    }
}
