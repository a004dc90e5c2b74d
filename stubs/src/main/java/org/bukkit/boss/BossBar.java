// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.boss;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A boss bar shown to its players: each change of title, each new player and the removal are printed.
 */
public class BossBar {

    private String title;
    private final BarColor color;
    private final BarStyle style;
    private double progress = 1.0;
    private boolean visible = true;
    private final Set<Player> players = new LinkedHashSet<>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    private void show(Player player) {
        Bukkit.getServer().show(player.getName(), "boss bar: " + title + " (" + Math.round(progress * 100) + "%, " + color + ", " + style + ")");
    }

    public void setTitle(String title) {
        this.title = title;
        if (visible) players.forEach(this::show);
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (players.add(player) && visible) Bukkit.getServer().show(player.getName(), "boss bar shown: " + title);
    }

    public void removeAll() {
        for (Player player : players) Bukkit.getServer().show(player.getName(), "boss bar removed: " + title);
        players.clear();
    }

    public void setVisible(boolean visible) { this.visible = visible; }
}
