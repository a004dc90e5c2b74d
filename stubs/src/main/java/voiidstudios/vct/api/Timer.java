// Stand-in for the countdown-timer plug-in API, which that plug-in provides on a real server: only what the plug-in and the console host use.
package voiidstudios.vct.api;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A countdown that loses a second every 20 ticks while not paused. At zero it sends a FINISH
 * VCTEvent; a pause and a resume send PAUSE and RESUME.
 */
public class Timer extends BukkitRunnable {

    private static Timer running;
    private final String id;
    private int secondsLeft;
    private boolean paused;

    Timer(String id, int seconds) {
        this.id = id;
        this.secondsLeft = seconds;
        running = this;
        Bukkit.getConsoleSender().sendMessage("timer " + id + " started: " + seconds + " s");
    }

    /** The countdown that runs now, or null. */
    public static Timer getRunning() { return running; }

    @Override
    public void run() {
        if (paused || --secondsLeft > 0) return;
        stop();
        Bukkit.getConsoleSender().sendMessage("timer " + id + " finished");
        Bukkit.getPluginManager().callEvent(new VCTEvent(VCTEvent.Type.FINISH));
    }

    public void stop() {
        cancel();
        if (running == this) running = null;
    }

    public void pause() {
        paused = true;
        Bukkit.getPluginManager().callEvent(new VCTEvent(VCTEvent.Type.PAUSE));
    }

    public void resume() {
        paused = false;
        Bukkit.getPluginManager().callEvent(new VCTEvent(VCTEvent.Type.RESUME));
    }
}
