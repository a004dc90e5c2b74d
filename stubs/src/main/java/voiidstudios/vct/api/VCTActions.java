// Stand-in for the countdown-timer plug-in API, which that plug-in provides on a real server: only what the plug-in and the console host use.
package voiidstudios.vct.api;

import org.bukkit.command.CommandSender;

public final class VCTActions {

    private VCTActions() {
    }

    /** Starts a countdown of "HH:MM:SS" on the server's scheduler. */
    public static Timer createTimer(String time, String id, CommandSender sender) {
        String[] parts = time.split(":");
        Timer timer = new Timer(id, Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]));
        timer.runTaskTimer(null, 20L, 20L);
        return timer;
    }
}
