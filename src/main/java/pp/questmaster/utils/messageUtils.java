package pp.questmaster.utils;

import org.bukkit.ChatColor;

/**
 * Colour codes for chat, titles and menus.
 */
public class messageUtils {

    /**
     * Translates & colour codes, so "&aDone" becomes a green "Done". Null stays null.
     */
    public static String getColoreMessage(String message) {
        if (message == null) return null;
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * A text that is safe to send: a missing (null) text becomes empty, any other is kept as it
     * is, so a menu title still equals the translated config text.
     */
    public static String safeText(String message) {
        return message == null ? "" : message;
    }
}
