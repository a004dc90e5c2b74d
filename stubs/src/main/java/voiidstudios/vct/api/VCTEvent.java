// Stand-in for the countdown-timer plug-in API, which that plug-in provides on a real server: only what the plug-in and the console host use.
package voiidstudios.vct.api;

import org.bukkit.event.Event;

public class VCTEvent extends Event {

    public enum Type { PAUSE, RESUME, FINISH }

    private final Type type;

    public VCTEvent(Type type) { this.type = type; }

    public Type getType() { return type; }
}
