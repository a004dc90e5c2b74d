// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
