// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
