/*
 * Checks the rules the missions rest on by calling the plug-in's static helpers and managers
 * directly rather than only through commands. Covered are ItemManager's item strings and item
 * files, MissionCondition's item matching and its time and weather ranges, RewardUtils' reward
 * prefixes, how mission files become Mission objects, and how ProgressStorage keeps progress.
 * Mission and item files are written into DATA, or through missions, before the managers read
 * them. Logged or sent text is caught with shown or run and searched with assertShown.
 */
package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import pp.questmaster.managers.ItemManager;
import pp.questmaster.managers.MissionManager;
import pp.questmaster.managers.ProgressStorage;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionCondition;
import pp.questmaster.model.MissionProgress;
import pp.questmaster.utils.RewardUtils;

/** The rules the missions rest on: items, conditions, rewards, mission files and saved progress. */
class RulesTest extends HostTest {

    /**
     * Looked up by its namespaced key so that it is the same enchantment the item strings produce,
     * which the map comparison in the matching test relies on.
     */
    static final Enchantment SHARPNESS = Enchantment.getByKey(NamespacedKey.minecraft("sharpness"));

    @Test
    void itemStringsAndItemFilesGiveMaterialNameAndEnchantments() throws Exception {
        // A one-element array lets the lambda hand its result out, since a local captured by a
        // lambda must be effectively final.
        String[] blade = new String[1];
        // The string is material;name;enchantments, with name:level pairs split by commas.
        // unbreaking:x has no number and fortune has no level, so both are dropped, and bogus is
        // dropped and logged as an unknown enchantment; only sharpness=5 remains.
        String logged = shown(() -> blade[0] = String.valueOf(ItemManager.loadItemFromString("diamond_sword;&bBlade;sharpness:5,unbreaking:x,bogus:1,fortune")));
        assertEquals("1 x Blade (DIAMOND_SWORD) {sharpness=5}", blade[0]);
        assertShown(logged, "Encantamiento inválido: bogus");
        // An unknown material gives null instead of an item.
        assertNull(ItemManager.loadItemFromString("nope;Name"));

        // The key Gem, the lower-case material and the enchantment name Fortune test case
        // handling; bad has a material that does not exist.
        Files.writeString(DATA.resolve("Items/more.yml"), "items:\n  Gem: {material: emerald, amount: 3, lore: ['&aShiny'], enchants: {Fortune: 2}}\n  bad: {material: NOPE}\n");
        assertShown(shown(ItemManager::loadAllItems), "Material inválido en ítem: NOPE");
        // Looking up GEM finds the item stored as Gem, so item names are matched without regard to
        // case; amount 3, fortune 2 and the lore come from the file.
        assertEquals("3 x EMERALD {fortune=2} lore: Shiny", ItemManager.loadItem("GEM").toString());
        // The item with the invalid material is logged and never stored, so looking it up gives
        // null.
        assertNull(ItemManager.loadItem("bad"));
    }

    @Test
    void itemMatchingComparesTypeNameWithoutColourLoreAndLeastEnchantmentLevel() {
        ItemStack blade = ItemManager.loadItemFromString("diamond_sword;&bBlade;sharpness:5");
        // Names are compared with colour codes removed, so &cBlade matches &bBlade, and a
        // pattern's enchantment level is a minimum: sharpness 5 meets 3.
        assertTrue(MissionCondition.itemMatches(blade, MissionCondition.parseItem("DIAMOND_SWORD;&cBlade;sharpness:3")));
        // A pattern with only a material, in any case, accepts any name and enchantments.
        assertTrue(MissionCondition.itemMatches(blade, MissionCondition.parseItem("diamond_sword")));
        // Sharpness 5 falls short of the required 6.
        assertFalse(MissionCondition.itemMatches(blade, MissionCondition.parseItem("DIAMOND_SWORD;Blade;sharpness:6")));
        assertFalse(MissionCondition.itemMatches(blade, MissionCondition.parseItem("DIAMOND_SWORD;Dagger")));
        assertFalse(MissionCondition.itemMatches(blade, MissionCondition.parseItem("IRON_SWORD")));
        // A pattern with a name refuses an item that has no display name.
        assertFalse(MissionCondition.itemMatches(new ItemStack(Material.DIAMOND_SWORD), MissionCondition.parseItem("DIAMOND_SWORD;Blade")));
        assertNull(MissionCondition.parseItem("nope"));

        ItemStack withLore = MissionCondition.parseItem("DIAMOND_SWORD");
        ItemMeta meta = withLore.getItemMeta();
        meta.setLore(List.of("Old"));
        withLore.setItemMeta(meta);
        // Lore in the pattern must be present on the item, and the blade has none.
        assertFalse(MissionCondition.itemMatches(blade, withLore));
        // Matching leaves the enchantments of the checked item as they were.
        assertEquals(Map.of(SHARPNESS, 5), blade.getEnchantments());
    }

    @Test
    void timeAndWeatherConditionsKeepTheirRanges() {
        run("join Steve");
        Player steve = player("Steve");
        World world = steve.getWorld();
        // Each row pairs a world time with the one period that should pass: DAY covers 0 to 11999,
        // SUNSET 12000 to 12999 and NIGHT 13000 to 22999, while 23000 passes none, so at 12500
        // only time: SUNSET would hold.
        Object[][] times = {{0L, "DAY"}, {11999L, "DAY"}, {12000L, "SUNSET"}, {12999L, "SUNSET"}, {13000L, "NIGHT"}, {22999L, "NIGHT"}, {23000L, ""}};
        for (Object[] time : times) {
            world.setTime((Long) time[0]);
            for (String name : new String[]{"DAY", "SUNSET", "NIGHT"}) {
                assertEquals(name.equals(time[1]), MissionCondition.fromStringList(List.of("time: " + name)).checkSilent(steve), name + " at " + time[0]);
            }
        }
        // A thunderstorm also sets storm, so thunder passes both RAIN and THUNDER, while clear
        // passes only CLEAR.
        String[][] weathers = {{"clear", "CLEAR"}, {"rain", "RAIN"}, {"thunder", "RAIN THUNDER"}};
        for (String[] weather : weathers) {
            run("weather world " + weather[0]);
            for (String name : new String[]{"CLEAR", "RAIN", "THUNDER"}) {
                assertEquals(weather[1].contains(name), MissionCondition.fromStringList(List.of("weather: " + name)).checkSilent(steve), name + " in " + weather[0]);
            }
        }
        // SNOW is met in none of the weathers, and check, unlike the silent form used above, tells
        // the player.
        assertShown(shown(() -> MissionCondition.fromStringList(List.of("weather: SNOW")).check(steve)), "[Steve] You do not meet one or all");
    }

    @Test
    void rewardPrefixesGiveXpItemsAndSavedItemsFirst() throws Exception {
        // Steve saves a plain iron sword under legendary_sword, the same name as a built-in item,
        // so the item: reward below shows which source is used first.
        run("join Steve op", "hand Steve IRON_SWORD", "Steve /qm saveitem legendary_sword");
        Player steve = player("Steve");
        // The first reward adds 50 points and 2 levels; the second has the unreadable tenp and the
        // negative -3l, and the totals afterwards show that neither changed anything.
        RewardUtils.giveReward(steve, "xp:50p,2l");
        RewardUtils.giveReward(steve, "xp:tenp,-3l");
        assertEquals(2, steve.getLevel());
        assertEquals(50, steve.getTotalExperience());

        RewardUtils.giveReward(steve, "give:bone");
        // An amount that is not a number still gives one bone, as inventory slot 2 shows below.
        RewardUtils.giveReward(steve, "give:bone many");
        RewardUtils.giveReward(steve, "give:bone 3");
        // An unknown item name is reported to the player and logged as invalid, yet the completion
        // sound still plays.
        assertShown(shown(() -> RewardUtils.giveReward(steve, "give:nothing 2")), "[Steve] The item 'nothing' does not exist!",
                "is invalid for the 'give:' reward", "[Steve] sound: UI_TOAST_CHALLENGE_COMPLETE");
        // A reward without a known prefix adds nothing to the inventory, since slot 4 below holds
        // the next reward, but the sound still plays.
        assertShown(shown(() -> RewardUtils.giveReward(steve, "bone 5")), "[Steve] sound: UI_TOAST_CHALLENGE_COMPLETE");

        // This gives the saved iron sword rather than the built-in Legendary Sword, which never
        // appears in the inventory.
        RewardUtils.giveReward(steve, "item:legendary_sword");
        // mystic_pickaxe exists only as a built-in item, so the built-in one is given.
        RewardUtils.giveReward(steve, "item:mystic_pickaxe");
        assertShown(run("inv Steve"), "inventory 1: 1 x BONE\ninventory 2: 1 x BONE\ninventory 3: 3 x BONE".replace("\n", "\n[Steve]   "),
                "inventory 4: 1 x IRON_SWORD", "inventory 5: 1 x Mystic Pickaxe");
        assertNotShown(run("inv Steve"), "Legendary Sword");

        // Fills each empty slot until the first empty one is 35, leaving that slot as the only
        // free one.
        for (int slot = steve.getInventory().firstEmpty(); slot < 35; slot = steve.getInventory().firstEmpty()) {
            steve.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        // Of 100 diamonds, 64 fill slot 35 and the remaining 36 are dropped at Steve's position.
        assertShown(shown(() -> RewardUtils.giveReward(steve, "give:diamond 100")), "[Steve] dropped at world 0,64,0: 36 x DIAMOND");
    }

    @Test
    void missionFilesTakeBothConditionLayoutsTheTimeFieldAndTheObjectiveKinds() throws Exception {
        // x has a misspelt type, y has no type and z names a mob that does not exist, so all three
        // are rejected. a lists its conditions as a map and b as a list, and c and g test broken
        // and global timers.
        missions("x: {name: x, type: BRAKE_BLOCK}", "y: {name: y, objective: STONE}", "z: {name: z, type: KILL_MOB, objective: zombee}",
                "a: {name: a, type: CRAFT, objective: legendary_sword, time: '01;30;00', conditions: {accept-required: true, list: ['min_level: 2']}}",
                "b: {name: b, type: BREAK_BLOCK, objective: STONE, time: '1;2', conditions: ['accept-required: true', 'min_level: 2']}",
                "c: {name: c, type: FISH, objective: zombie, time: '01;xx;00', max-players: 3}",
                "g: {name: g, type: KILL_MOB, objective: creeper, global: true, time: '00;10;00', max-players: 3}");
        MissionManager missions = QuestMaster.getInstance().getMissionManager();
        Mission a = missions.getMissionById("a");
        Mission b = missions.getMissionById("b");
        Mission c = missions.getMissionById("c");
        Mission g = missions.getMissionById("g");
        assertTrue(a.getConditions().isAcceptRequired());
        // In the map layout accept-required is read as a flag; the condition is stored as its
        // display text, Min level: 2.
        assertEquals(List.of("Min level: 2"), a.getConditions().getConditions());
        // In the list layout accept-required: true is not taken as the flag.
        assertFalse(b.getConditions().isAcceptRequired());
        // Time reads as hours;minutes;seconds, so 01;30;00 gives 1, 30 and 0. The two-part 1;2 and
        // the unreadable 01;xx;00 both give zeros, and the global mission g also keeps zeros here
        // despite its own 00;10;00.
        assertEquals(List.of(1, 30, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0), List.of(a.getTimeHours(), a.getTimeMinutes(), a.getTimeSeconds(),
                b.getTimeHours(), b.getTimeMinutes(), b.getTimeSeconds(), c.getTimeHours(), c.getTimeMinutes(), c.getTimeSeconds(),
                g.getTimeHours(), g.getTimeMinutes(), g.getTimeSeconds()));
        // A CRAFT objective is looked up among the item files, giving the built-in sword with &
        // turned into §.
        assertEquals("§bLegendary Sword", a.getTargetItem().getItemMeta().getDisplayName());
        // The lower-case zombie of a FISH mission still resolves to the ZOMBIE entity type.
        assertEquals(EntityType.ZOMBIE, c.getTargetEntity());
        assertEquals(EntityType.CREEPER, g.getTargetEntity());
        // max-players is kept only for the global mission; the same 3 on c gives 0.
        assertEquals(0, c.getMaxPlayers());
        assertEquals(3, g.getMaxPlayers());
        // The global time reads 00;05;00, not the 00;10;00 written in the file.
        assertEquals("00;05;00", g.getGlobalTime());
        assertNull(missions.getMissionById("x"));
        assertNull(missions.getMissionById("y"));
        assertNull(missions.getMissionById("z"));
        // The example missions still load beside the ones written here.
        assertNotNull(missions.getMissionById("ExpertBuilder"));
    }

    @Test
    void progressIsCappedAtTheGoalAndSavedProgressOnlyRisesAndNeverForTimedMissions() throws Exception {
        missions("m: {name: m, type: COLLECT_ITEM, objective: DIAMOND, amount: 5}",
                "t: {name: t, type: COLLECT_ITEM, objective: DIAMOND, amount: 5, time: '00;05;00'}");
        run("join Steve", "/missions assign Steve m");
        // Pickups of 3 and 4 make 7, but progress stops at the goal of 5 and the mission
        // completes.
        assertShown(run("pickup Steve DIAMOND 3", "pickup Steve DIAMOND 4"), "m - 5/5", "Congratulations Steve");

        Player steve = player("Steve");
        ProgressStorage storage = QuestMaster.getInstance().getProgressStorage();
        Mission m = QuestMaster.getInstance().getMissionManager().getMissionById("m");
        // Saving 3 and then 2 for the same mission leaves 3, so a lower value never replaces a
        // higher saved one.
        for (int amount : new int[]{3, 2}) {
            MissionProgress progress = new MissionProgress(steve.getUniqueId(), m);
            progress.addProgress(amount);
            storage.saveSingleProgress(steve.getUniqueId(), progress);
        }
        assertEquals(3, storage.getSavedProgress(steve.getUniqueId(), "m"));

        run("/missions assign Steve t", "pickup Steve DIAMOND 2", "Steve /missions cancel");
        // Cancelling the timed mission after 2 diamonds leaves no saved progress for it.
        assertEquals(0, storage.getSavedProgress(steve.getUniqueId(), "t"));
        run("/missions assign Steve t", "pickup Steve DIAMOND 2");
        server.disablePlugin();
        // Progress on a timed mission still running at stop is not written to progress.yml.
        assertFalse(file("progress.yml").contains("t:"));
    }

    @Test
    void examplesAreWrittenOnlyIntoFoldersWithoutYamlFiles() throws Exception {
        // Deleting example.yml and adding own.yml leaves the folder with one YAML file, so the
        // restart writes no example and loads only own.
        Files.delete(DATA.resolve("missions/example.yml"));
        Files.writeString(DATA.resolve("missions/own.yml"), "missions:\n  own: {name: own, type: TAME, objective: WOLF}\n");
        restart();
        assertFalse(Files.exists(DATA.resolve("missions/example.yml")));
        assertEquals(1, QuestMaster.getInstance().getMissionManager().getAllMissions().size());
    }
}
