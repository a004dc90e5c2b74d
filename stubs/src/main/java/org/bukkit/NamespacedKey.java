// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    public String getKey() { return key; }
}
