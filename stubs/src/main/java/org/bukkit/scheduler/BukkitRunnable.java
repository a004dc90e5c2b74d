// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A task on the stand-in scheduler, which runs once the server's tick count reaches its turn.
 */
public abstract class BukkitRunnable implements Runnable {

    private long nextTick;
    private long period;

    /** The first run comes after delay ticks (at least one), then one every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.nextTick = Bukkit.getServer().getCurrentTick() + Math.max(1, delay);
        this.period = Math.max(1, period);
        Bukkit.getServer().getTasks().add(this);
    }

    public void cancel() { Bukkit.getServer().getTasks().remove(this); }

    /** True when this tick is the task's turn, which moves its turn on by one period. */
    public boolean isDue(long tick) {
        if (tick < nextTick) return false;
        nextTick += period;
        return true;
    }
}
