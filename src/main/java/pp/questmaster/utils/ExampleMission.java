/*
 * Writes sample YAML files into the plugin's data folder so a fresh install has templates to copy:
 * generateMission fills missions/example.yml and generateItem fills Items/example.yml. The two
 * methods share no state and follow the same steps: create the folder if needed, return early if
 * it already holds a file ending in .yml, and otherwise write a fixed block of text. Because the
 * sample itself ends in .yml, a later call leaves the folder alone until every .yml file there is
 * removed. Most reward strings in the mission sample use the item:, xp: and give: prefixes that
 * RewardUtils.giveReward reads, and the two item: rewards name ids that the item sample defines.
 */
package pp.questmaster.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class ExampleMission {

    /**
     * Pass the running plugin, since the target path is resolved from plugin.getDataFolder() on
     * each call. Nothing is returned: a write shows up as a log line and a failure as a printed
     * stack trace, while the early return is silent.
     */
    public static void generateMission(JavaPlugin plugin) {
        File folder = new File(plugin.getDataFolder(), "missions");
        // The result of mkdirs is not checked. If the folder cannot be made, listFiles below
        // returns null, the method goes on to open the file, and the resulting IOException lands
        // in the catch block.
        if (!folder.exists()) {
            folder.mkdirs(); // Crea la cartella 'missions' se non esiste
        }

        // Controlla se esistono file YAML nella cartella
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        // Only names ending in the exact lower-case ".yml" count, so a folder holding just
        // "quests.yaml" or "A.YML" still gets the sample. A null array, which comes back when the
        // path is not a readable directory, also falls through to the write.
        if (files != null && files.length > 0) {
            // This early return keeps an edited example.yml from being replaced, since the
            // FileWriter below truncates any file it opens.
            return; // Se ci sono già file, non creare l'esempio
        }

        // Crea il file 'example.yml' solo se non ci sono altri file
        File example = new File(folder, "example.yml");

        // Fifteen sample missions, each marked enabled: false. Every entry has name, type,
        // objective, amount, rewards and description, and extra keys appear only in ExpertMiner
        // (conditions), BlacksmithApprentice (time) and ShinyCollector (global, global-time,
        // max-players). The condition lines are quoted, so YAML reads each "key: value" as one
        // string rather than a nested map. The five-space item indent under two of the
        // descriptions is still read as the same list.
        String content =
                "# This is a sample missions file.\n" +
                "# You can copy this and create your own missions by adding more entries under \"missions:\".\n\n" +
                "missions:\n" +
                "  ExpertMiner:\n" +
                "    enabled: false\n" +
                "    name: \"ExpertMiner\"\n" +
                "    type: BREAK_BLOCK\n" +
                "    objective: DIAMOND_ORE\n" +
                "    amount: 10\n" +
                "    rewards:\n" +
                "      - \"item:mystic_pickaxe\"\n" +
                "      - \"xp:2l\"\n" +
                "      - \"give:gold_ingot 5\"\n" +
                "    description:\n" +
                "      - \"Mine 10 diamond ores\"\n" +
                "      - \"and show your mining skills!\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - lvl (2)\"\n" +
                "      - \" - Golden Ingot (5)\"\n" +
                "      - \" - Mystic Pickaxe (1)\"\n" +
                "    conditions:\n" +
                "      accept-required: true\n" +
                "      list:\n" +
                "        - \"min_level: 5\"\n" +
                "        - \"world: world\"\n" +
                "        - \"require_item_hand: DIAMOND_PICKAXE\"\n" +
                "        - \"require_item_offhand: SHIELD\"\n" +
                "\n" +
                "  ExpertBuilder:\n" +
                "    enabled: false\n" +
                "    name: \"ExpertBuilder\"\n" +
                "    type: PLACE_BLOCK\n" +
                "    objective: DIAMOND_ORE\n" +
                "    amount: 10\n" +
                "    rewards:\n" +
                "      - \"item:legendary_sword\"\n" +
                "      - \"xp:2l\"\n" +
                "      - \"give:iron_ingot 5\"\n" +
                "    description:\n" +
                "      - \"Place 10 diamond ores to prove your building skills!\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - lvl (2)\"\n" +
                "      - \" - Iron Ingot (5)\"\n" +
                "      - \" - Legendary Sword (1)\"\n" +
                "\n" +
                "  ZombieHunter:\n" +
                "    enabled: false\n" +
                "    name: \"ZombieHunter\"\n" +
                "    type: KILL_MOB\n" +
                "    objective: ZOMBIE\n" +
                "    amount: 5\n" +
                "    rewards:\n" +
                "      - \"give:iron_ingot 3\"\n" +
                "      - \"xp:10l\"\n" +
                "    description:\n" +
                "      - \"Hunt down 5 zombies.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - lvl (10)\"\n" +
                "      - \" - Iron Ingot (3)\"\n" +
                "\n" +
                "  BlacksmithApprentice:\n" +
                "    enabled: false\n" +
                "    name: \"BlacksmithApprentice\"\n" +
                "    type: CRAFT\n" +
                "    objective: IRON_SWORD\n" +
                "    time: \"00;01;00\"\n" +
                "    amount: 1\n" +
                "    rewards:\n" +
                "      - \"give:shield 1\"\n" +
                "    description:\n" +
                "      - \"Craft an iron sword.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Shield (1)\"\n" +
                "\n" +
                "  ShinyCollector:\n" +
                "    enabled: false\n" +
                "    name: \"ShinyCollector\"\n" +
                "    type: COLLECT_ITEM\n" +
                "    objective: DIAMOND_PICKAXE\n" +
                "    global: true\n" +
                "    global-time: \"00;01;00;timer_3\"\n" +
                "    max-players: 2\n" +
                "    amount: 3\n" +
                "    rewards:\n" +
                "      - \"give:emerald 2\"\n" +
                "    description:\n" +
                "     - \"Collect 3 diamonds.\"\n" +
                "     - \"rewards:\"\n" +
                "     - \" - Emerald (2)\"\n" +
                "\n" +
                "  HealthyDiet:\n" +
                "    enabled: false\n" +
                "    name: \"HealthyDiet\"\n" +
                "    type: CONSUME_ITEM\n" +
                "    objective: APPLE\n" +
                "    amount: 3\n" +
                "    rewards:\n" +
                "      - \"give:golden_apple 1\"\n" +
                "    description:\n" +
                "     - \"Eat 3 apples to stay healthy.\"\n" +
                "     - \"rewards:\"\n" +
                "     - \" - Golden Apple (1)\"\n" +
                "\n" +
                "  FurnaceMaster:\n" +
                "    enabled: false\n" +
                "    name: \"FurnaceMaster\"\n" +
                "    type: SMELT\n" +
                "    objective: IRON_INGOT\n" +
                "    amount: 5\n" +
                "    rewards:\n" +
                "      - \"give:experience_bottle 3\"\n" +
                "    description:\n" +
                "      - \"Smelt 5 iron ingots.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Experience Bottle (3)\"\n" +
                "\n" +
                "  Fisherman:\n" +
                "    enabled: false\n" +
                "    name: \"Fisherman\"\n" +
                "    type: FISH\n" +
                "    objective: SALMON\n" +
                "    amount: 2\n" +
                "    rewards:\n" +
                "      - \"give:cooked_salmon 2\"\n" +
                "    description:\n" +
                "      - \"Catch 2 salmon.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Cooked Salmon (2)\"\n" +
                "\n" +
                "  CowFarmer:\n" +
                "    enabled: false\n" +
                "    name: \"CowFarmer\"\n" +
                "    type: BREED\n" +
                "    objective: COW\n" +
                "    amount: 2\n" +
                "    rewards:\n" +
                "      - \"give:leather 2\"\n" +
                "    description:\n" +
                "      - \"Breed 2 cows.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Leather (2)\"\n" +
                "\n" +
                "  DogTrainer:\n" +
                "    enabled: false\n" +
                "    name: \"DogTrainer\"\n" +
                "    type: TAME\n" +
                "    objective: WOLF\n" +
                "    amount: 1\n" +
                "    rewards:\n" +
                "      - \"give:bone 5\"\n" +
                "    description:\n" +
                "      - \"Tame a wolf.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Bone 5\"\n" +
                "\n" +
                "  CuriousExplorer:\n" +
                "    enabled: false\n" +
                "    name: \"CuriousExplorer\"\n" +
                "    type: INTERACT\n" +
                "    objective: CHEST\n" +
                "    amount: 3\n" +
                "    rewards:\n" +
                "      - \"give:golden_apple 1\"\n" +
                "    description:\n" +
                "      - \"Open 3 chests.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Golden Apple (1)\"\n" +
                "\n" +
                "  CuriousMob:\n" +
                "    enabled: false\n" +
                "    name: \"CuriousMob\"\n" +
                "    type: INTERACT_MOB\n" +
                "    objective: ZOMBIE\n" +
                "    amount: 3\n" +
                "    rewards:\n" +
                "      - \"give:rotten_flesh 5\"\n" +
                "    description:\n" +
                "      - \"Interact with 3 zombie.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Rotten Flesh (5)\"\n" +
                "\n" +
                "  Sharpshooter:\n" +
                "    enabled: false\n" +
                "    name: \"Sharpshooter\"\n" +
                "    type: SHOOT_MOB\n" +
                "    objective: ZOMBIE\n" +
                "    amount: 5\n" +
                "    rewards:\n" +
                "      - \"give:arrow 10\"\n" +
                "    description:\n" +
                "      - \"Shoot 5 ZOMBIE\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Arrow (10)\"\n" +
                "\n" +
                "  Bullseye:\n" +
                "    enabled: false\n" +
                "    name: \"Bullseye\"\n" +
                "    type: SHOOT_BLOCK\n" +
                "    objective: DIAMOND_BLOCK\n" +
                "    amount: 5\n" +
                "    rewards:\n" +
                "      - \"give:gold_ingot 5\"\n" +
                "    description:\n" +
                "      - \"Shoot 5 Diamond_block with arrows.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Gold Ingot (5)\"\n" +
                "\n" +
                "  FishZombie:\n" +
                "    enabled: false\n" +
                "    name: \"FishZombie\"\n" +
                "    type: FISH\n" +
                "    objective: ZOMBIE\n" +
                "    amount: 2\n" +
                "    rewards:\n" +
                "      - \"rotten_flesh 5\"\n" +
                "    description:\n" +
                "      - \"Catch 2 salmon.\"\n" +
                "      - \"rewards:\"\n" +
                "      - \" - Rotten Flesh (5)\"\n";
        // The text is pure ASCII, so FileWriter's platform default charset does not change the
        // bytes written. On IOException a stack trace is printed and a partly written file is
        // removed, so the next call tries again, since the folder still holds no .yml file.
        try (FileWriter writer = new FileWriter(example)) {
            // The whole text goes out in one write. The try-with-resources then closes the writer,
            // and an IOException thrown by that close also reaches the catch below.
            writer.write(content); // Scrive il contenuto nel file
            // This line runs once write returns and before the close, so a failing close can still
            // follow it with a stack trace and the deletion.
            plugin.getLogger().info("an example mission has been created: example.yml");
        } catch (IOException e) {
            // delete returns false without throwing when the file was never created, such as when
            // the folder is missing, and that result is not checked.
            example.delete();
            e.printStackTrace(); // Stampa l'eccezione in caso di errore
        }
    }
    /**
     * Same steps as generateMission, applied to the Items folder with its own sample. It can run
     * before or after generateMission, since neither reads the other's output.
     */
    public static void generateItem(JavaPlugin plugin) {
        // The folder name is capitalised and is separate from the SaveItems folder that
        // RewardUtils checks first for item: rewards. On a case-sensitive file system, "Items" and
        // "items" are different folders.
        File folder = new File(plugin.getDataFolder(), "Items");
        // As above, a failed mkdirs is not detected here and shows up later as an IOException when
        // the file is opened.
        if (!folder.exists()){
            folder.mkdirs();
        }

        // Check if there are YAML files in the folder
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        // Uses the same exact ".yml" suffix test as generateMission, and a null listing falls
        // through to the write attempt.
        if (files != null && files.length > 0) {
            return;
        }

        // Create the example.yml file with the example content
        File example = new File(folder, "example.yml");

        // Three item definitions keyed by id. The sample missions reward legendary_sword and
        // mystic_pickaxe through "item:", but no item: reward there names golden_apple, since the
        // missions' "give:golden_apple 1" takes the vanilla Material path in RewardUtils. Each
        // entry has material, amount, name, lore and enchants, and the names and lore keep their &
        // codes as plain text. "enchants: {}" is an empty YAML map for an item with no
        // enchantments.
        String content =
                "# This is a sample custom items file.\n\n" +
                        "items:\n" +
                        "  legendary_sword:\n" +
                        "    material: DIAMOND_SWORD\n" +
                        "    amount: 1\n" +
                        "    name: \"&bLegendary Sword\"\n" +
                        "    lore:\n" +
                        "      - \"&7A sword forged by the gods.\"\n" +
                        "      - \"&eUnmatched power!\"\n" +
                        "    enchants:\n" +
                        "      sharpness: 5\n" +
                        "      unbreaking: 3\n" +
                        "\n" +
                        "  golden_apple:\n" +
                        "    material: GOLDEN_APPLE\n" +
                        "    amount: 3\n" +
                        "    name: \"&6Enchanted Golden Apple\"\n" +
                        "    lore:\n" +
                        "      - \"&dUltra rare and powerful.\"\n" +
                        "    enchants: {}\n" +
                        "\n" +
                        "  mystic_pickaxe:\n" +
                        "    material: DIAMOND_PICKAXE\n" +
                        "    amount: 1\n" +
                        "    name: \"&9Mystic Pickaxe\"\n" +
                        "    lore:\n" +
                        "      - \"&7Mines everything at god speed.\"\n" +
                        "    enchants:\n" +
                        "      efficiency: 5\n" +
                        "      unbreaking: 3\n";

        // As above, the content is ASCII, so the default charset is irrelevant. A failure prints a
        // stack trace and removes a partly written file.
        try (FileWriter writer = new FileWriter(example)) {
            // The whole block goes out in a single write. As with the mission file, an IOException
            // from the implicit close is caught below too.
            writer.write(content); // Write the content to the file
            plugin.getLogger().info("An example item has been created: example_item.yml");
        } catch (IOException e) {
            // Leaving no partial file means the folder still has no .yml file, so the next call
            // writes the sample again.
            example.delete();
            e.printStackTrace();
        }
    }

}
