package pp.questmaster.utils;

/**
 * Readable names for Materials and EntityTypes.
 */
public class EnumFormatter {

    /**
     * DIAMOND_ORE gives "Diamond Ore".
     */
    public static String formatEnumName(Enum<?> value) {
        StringBuilder name = new StringBuilder();
        for (String word : value.name().toLowerCase().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
