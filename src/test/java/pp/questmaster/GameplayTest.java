/*
 * Checks one mission type per test. Each test assigns Steve a mission, sends matching and
 * non-matching actions through the console host, and reads the boss-bar count in the output. An
 * action on the wrong block, item or entity must leave the count as it was. The last two tests
 * check the conditions list, which must hold at each action for that action to count.
 */
package pp.questmaster;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Progress from gameplay, one mission type each, and the conditions that gate it. */
class GameplayTest extends HostTest {

    /**
     * Message expected when a unique-count mission type meets the same entity or block a second
     * time.
     */
    static final String USED = "You have already used this block or entity for this mission.";

    /** Assigns Steve the mission m with these settings, then runs the lines. */
    private String progress(String settings, String... lines) throws IOException {
        // Each call rewrites the missions file and reloads. first is a one-step tame mission that
        // the condition tests use as the required mission.
        missions("m: {name: m, " + settings + "}", "first: {name: first, type: TAME, objective: WOLF}");
        run("join Steve", "/missions assign Steve m");
        return run(lines);
    }

    @Test
    void breakBlock() throws IOException {
        // Two diamond ores give 2/3, and the stone break between them must not add a third.
        String shown = progress("type: BREAK_BLOCK, objective: DIAMOND_ORE, amount: 3", "break Steve DIAMOND_ORE", "break Steve STONE", "break Steve DIAMOND_ORE");
        assertShown(shown, "m - 2/3");
        assertNotShown(shown, "m - 3/3");
    }

    @Test
    void placeBlock() throws IOException {
        assertNotShown(progress("type: PLACE_BLOCK, objective: DIAMOND_ORE, amount: 3", "place Steve STONE"), "m - 1/3");
        assertShown(run("place Steve DIAMOND_ORE"), "m - 1/3");
    }

    @Test
    void killMob() throws IOException {
        assertNotShown(progress("type: KILL_MOB, objective: ZOMBIE, amount: 3", "kill Steve SKELETON"), "m - 1/3");
        assertShown(run("kill Steve ZOMBIE"), "m - 1/3");
    }

    @Test
    void craftCountsTheResultAndEveryCraftOfAShiftClick() throws IOException {
        // One plain craft shows 4. The shift click then adds 12, which is 4 times 3, the smallest
        // of the three counts given, and reaches 16.
        assertShown(progress("type: CRAFT, objective: STICK, amount: 30", "craft Steve STICK 4"), "m - 4/30");
        assertShown(run("craft Steve STICK 4 shift 5 3 7"), "m - 16/30");
        assertNotShown(run("craft Steve BREAD 1"), "m - 17/30");
    }

    @Test
    void collectItemCountsTheStack() throws IOException {
        // A pickup of 3 diamonds adds 3 at once, and the emeralds add nothing.
        assertShown(progress("type: COLLECT_ITEM, objective: DIAMOND, amount: 9", "pickup Steve DIAMOND 3", "pickup Steve EMERALD 2"), "m - 3/9");
    }

    @Test
    void consumeItem() throws IOException {
        String shown = progress("type: CONSUME_ITEM, objective: APPLE, amount: 3", "consume Steve APPLE", "consume Steve BREAD");
        assertShown(shown, "m - 1/3");
        assertNotShown(shown, "m - 2/3");
    }

    @Test
    void fishAnItem() throws IOException {
        String shown = progress("type: FISH, objective: SALMON, amount: 3", "fish Steve SALMON", "fish Steve COD");
        assertShown(shown, "m - 1/3");
        assertNotShown(shown, "m - 2/3");

    }

    @Test
    void fishAnEntityOnce() throws IOException {
        // Fishing up an entity counts it by its id, so catching z1 a second time gives the used
        // message.
        assertShown(progress("type: FISH, objective: ZOMBIE, amount: 3", "fish Steve ZOMBIE z1"), "m - 1/3");
        assertShown(run("fish Steve ZOMBIE z1"), USED);
    }

    @Test
    void smeltCountsTheExtractedAmount() throws IOException {
        // Counts the 3 taken out of the furnace and ignores the gold.
        assertShown(progress("type: SMELT, objective: IRON_INGOT, amount: 9", "smelt Steve IRON_INGOT 3", "smelt Steve GOLD_INGOT 2"), "m - 3/9");
    }

    @Test
    void breed() throws IOException {
        assertNotShown(progress("type: BREED, objective: COW, amount: 3", "breed Steve PIG"), "m - 1/3");
        assertShown(run("breed Steve COW"), "m - 1/3");
    }

    @Test
    void tame() throws IOException {
        assertNotShown(progress("type: TAME, objective: WOLF, amount: 3", "tame Steve CAT"), "m - 1/3");
        assertShown(run("tame Steve WOLF"), "m - 1/3");
    }

    @Test
    void shootCountsLaunchesOfTheTargetProjectile() throws IOException {
        // Of the three launches only the arrow counts, so the next arrow reaches 2/2 and completes
        // the mission.
        String shown = progress("type: SHOOT, objective: ARROW, amount: 2", "shoot Steve SNOWBALL", "shoot Steve ENDER_PEARL", "shoot Steve ARROW");
        assertShown(shown, "m - 1/2");
        assertShown(run("shoot Steve ARROW"), "Congratulations Steve, you completed the mission m!");
    }

    @Test
    void shootMobCountsEachMobOnce() throws IOException {
        assertShown(progress("type: SHOOT_MOB, objective: ZOMBIE, amount: 3", "shootmob Steve ZOMBIE z1", "shootmob Steve SKELETON"), "m - 1/3");
        assertShown(run("shootmob Steve ZOMBIE z1"), USED);
        // A new id, z2, still counts after z1 was refused.
        assertShown(run("shootmob Steve ZOMBIE z2"), "m - 2/3");
    }

    @Test
    void shootBlockCountsEachBlockOnce() throws IOException {
        assertShown(progress("type: SHOOT_BLOCK, objective: DIAMOND_BLOCK, amount: 3", "shootblock Steve DIAMOND_BLOCK b1", "shootblock Steve STONE"), "m - 1/3");
        assertShown(run("shootblock Steve DIAMOND_BLOCK b1"), USED);
    }

    @Test
    void interactCountsEachBlockOnceUnlessUniqueCountIsOff() throws IOException {
        assertShown(progress("type: INTERACT, objective: CHEST, amount: 5", "interact Steve CHEST c1", "interact Steve FURNACE"), "m - 1/5");
        String again = run("interact Steve CHEST c1");
        assertShown(again, USED);
        assertNotShown(again, "m - 2/5");

        // With unique-count off for interact, the same chest c1 counts again.
        setConfig("config.unique-count.interact-block", false);
        assertShown(run("interact Steve CHEST c1"), "m - 2/5");
    }

    @Test
    void interactMobCountsEachMobOnce() throws IOException {
        assertShown(progress("type: INTERACT_MOB, objective: ZOMBIE, amount: 3", "interactmob Steve ZOMBIE z1", "interactmob Steve COW"), "m - 1/3");
        assertShown(run("interactmob Steve ZOMBIE z1"), USED);
    }

    @Test
    void conditionsGateProgressWithTheConfiguredMessage() throws IOException {
        String refused = "You do not meet one or all of the required conditions for this mission.";
        // Completes first so that the require_mission condition below can hold: this m is
        // cancelled, first is assigned, and taming the wolf finishes it.
        progress("type: TAME, objective: WOLF", "/missions cancel Steve", "/missions assign Steve first", "tame Steve WOLF");
        progress("type: BREAK_BLOCK, objective: STONE, amount: 9, conditions: ['min_level: 3', 'max_level: 9', 'world: world', 'biome: DESERT',"
                + " 'time: NIGHT', 'weather: RAIN', 'require_mission: first', 'require_item: EMERALD', 'require_item_hand: DIAMOND_PICKAXE',"
                + " 'require_item_offhand: SHIELD']");
        // Meets every condition except require_item. Level 3 lies inside 3 to 9, and time 14000 is
        // night in Minecraft ticks.
        run("level Steve 3", "biome Steve DESERT", "time world 14000", "weather world rain", "hand Steve DIAMOND_PICKAXE", "offhand Steve SHIELD");
        assertShown(run("break Steve STONE"), refused);
        // Giving the emerald meets the last condition, so the same break now counts.
        assertShown(run("give Steve EMERALD", "break Steve STONE"), "m - 1/9");
        // Each condition alone, once unmet, stops progress.
        String[][] unmetThenMet = {{"level Steve 2", "level Steve 3"}, {"level Steve 10", "level Steve 3"},
                {"world Steve world_nether", "world Steve world"}, {"biome Steve PLAINS", "biome Steve DESERT"},
                {"time world 1000", "time world 14000"}, {"weather world clear", "weather world rain"},
                {"hand Steve AIR", "hand Steve DIAMOND_PICKAXE"}, {"offhand Steve AIR", "offhand Steve SHIELD"}};
        // Each pair breaks one condition, checks the refusal, then restores it. The two level
        // pairs test both ends: 2 is below the minimum and 10 is above the maximum.
        for (String[] lines : unmetThenMet) {
            assertShown(run(lines[0], "break Steve STONE"), refused);
            run(lines[1]);
        }
        // After all those breaks the count is only 2/9, which shows that none of the refused
        // breaks counted.
        assertShown(run("break Steve STONE"), "m - 2/9");
    }

    @Test
    void aRequiredMissionMustBeCompleted() throws IOException {
        // Here first was never completed, so require_mission alone refuses the break.
        assertShown(progress("type: BREAK_BLOCK, objective: STONE, conditions: ['require_mission: first']", "break Steve STONE"),
                "You do not meet one or all");
    }
}
