/*
 * Covers the /missions command through the console host. It tests the menu and accepting a mission
 * by clicking it, and cancelling for oneself, for another player or for all. It also tests console
 * assignment to one player or to all, and the completed-missions menus. Most tests check the
 * success path first, then walk through the refusals one by one and read the chat line each one
 * should print.
 */
package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /missions: menu, accepting, cancel, assign, complete. */
class MissionCommandTest extends HostTest {

    /**
     * A plain five-step mission; TEAM is global with shared progress, and RUSH is global without
     * it.
     */
    static final String DIG = "dig: {name: dig, type: BREAK_BLOCK, objective: STONE, amount: 5}";
    static final String TEAM = "team: {name: team, type: KILL_MOB, objective: ZOMBIE, amount: 9, global: true, shared-progress: true}";
    static final String RUSH = "rush: {name: rush, type: KILL_MOB, objective: ZOMBIE, amount: 9, global: true}";

    @Test
    void menuListsEnabledMissionsNotCompletedFirstWithTheirDetails() throws Exception {
        missions("done: {name: done, type: BREAK_BLOCK, objective: STONE}",
                "timed: {name: timed, type: CRAFT, objective: IRON_SWORD, amount: 2, time: '00;01;30', conditions: ['min_level: 3', 'require_item: diamond_sword;&bBlade;sharpness:5']}",
                "idle: {name: idle, enabled: false, type: BREAK_BLOCK, objective: STONE}");
        run("join Steve");
        // Accepting and one stone break complete done before the menu is read.
        accept("Steve", "done");
        run("break Steve STONE");

        String menu = run("Steve /missions");
        // Missions not yet completed come first, as books with their details. The time 00;01;30
        // shows as 00:01:30, and the require_item entry shows its display name Blade with its
        // enchantment. The completed mission follows as an enchanted book, and lore lines appear
        // joined by |.
        assertShown(menu, "slot 0: 1 x timed (BOOK) lore: Type: CRAFT | Objective: IRON_SWORD | Amount: 2 | Time: 00:01:30 | Conditions: | - Min level: 3 | - Required item: Blade |   Enchantments: |    • Sharpness 5 |  | Click to accept",
                "slot 1: 1 x done (ENCHANTED_BOOK) {luck_of_the_sea=1} lore: Mission Completed");
        assertNotShown(menu, "x idle (");
        // The console sending /missions with no arguments gets only the usage line.
        assertShown(run("/missions"), "[console] [QuestMaster] Usage: /missions cancel [player|all]");
    }

    @Test
    void acceptingStartsTheMissionUnlessRefused() throws Exception {
        // picky uses the map form of conditions, where accept-required makes min_level 5 apply
        // when accepting.
        missions(DIG, "done: {name: done, type: BREAK_BLOCK, objective: STONE}", RUSH, TEAM,
                "picky: {name: picky, type: BREAK_BLOCK, objective: STONE, conditions: {accept-required: true, list: ['min_level: 5']}}");
        run("join Steve");
        assertShown(accept("Steve", "done"), "[Steve] boss bar shown: done - 0/1", "sound: ENTITY_PLAYER_LEVELUP",
                "title: Mission Accepted! / Good luck...", "particles: VILLAGER_HAPPY x20", "Mission Information:", "Objective: Stone (x1)", "menu closed");
        run("break Steve STONE");

        assertShown(accept("Steve", "done"), "You have already completed this mission.");
        assertShown(accept("Steve", "rush"), "This mission is global and cannot be accepted manually");
        assertShown(accept("Steve", "picky"), "You do not meet the required conditions to accept this mission");
        accept("Steve", "dig");
        // With dig active, picky gets the active-mission refusal, not the condition one.
        assertShown(accept("Steve", "picky"), "You already have an active mission.");

        run("Steve /missions cancel", "/missions assign all team");
        // After dig is cancelled, the running shared-progress TEAM blocks accepting.
        assertShown(accept("Steve", "dig"), "You cannot accept missions while a shared-progress global mission is active.");
    }

    @Test
    void cancelSavesUntimedProgressForTheNextAssignmentAndIsRefusedWithoutAMissionOrInAGlobal() throws Exception {
        missions(DIG, RUSH);
        run("join Steve");
        assertShown(run("Steve /missions cancel"), "You don't have an active mission to cancel");
        accept("Steve", "dig");
        run("break Steve STONE", "break Steve STONE");
        assertShown(run("Steve /missions cancel"), "[Steve] boss bar removed", "You have canceled your current mission.");
        // Cancelling kept the 2 of 5, so accepting dig again resumes at 2/5.
        assertShown(accept("Steve", "dig"), "boss bar shown: dig - 2/5");

        run("Steve /missions cancel", "/missions assign all rush");
        // Now that Steve is in the global rush, he cannot cancel.
        assertShown(run("Steve /missions cancel"), "This mission is global! You cannot cancel");
    }

    @Test
    void anAdminCancelsOnePlayersMission() throws Exception {
        missions(DIG);
        // Alex joins as an operator; Steve does not.
        run("join Steve", "join Alex op", "/missions assign Steve dig");
        assertShown(run("Steve /missions cancel Alex"), "You don't have permission");
        assertShown(run("Alex /missions cancel Steve"), "[Alex] [QuestMaster] You have canceled the mission of player Steve.",
                "[Steve] [QuestMaster] Your mission has been canceled by an admin.");
        assertFalse(QuestMaster.getInstance().getProgressManager().hasActiveMission(player("Steve")));
        // The first cancel left Steve without a mission, so a second cancel finds none.
        assertShown(run("Alex /missions cancel Steve"), "That player doesn't have an active mission.");
        assertShown(run("Alex /missions cancel Nobody"), "Player not found or not online.");
    }

    @Test
    void cancelAllEndsARunningGlobalMission() throws Exception {
        missions(RUSH);
        run("join Steve", "join Alex", "/missions assign all rush");
        // Counts the global missions of both Steve and Alex, and the global run ends with them.
        assertShown(run("/missions cancel all"), "The global mission rush has ended.", "You have canceled 2 missions.");
        assertFalse(QuestMaster.getInstance().getMissionGlobalManager().isGlobalActive());
        assertFalse(QuestMaster.getInstance().getProgressManager().hasActiveMission(player("Steve")));
    }

    @Test
    void assignStartsAMissionAndRefusesUnknownDisabledBusyCompletedAndGlobal() throws Exception {
        missions(DIG, RUSH, "idle: {name: idle, enabled: false, type: BREAK_BLOCK, objective: STONE}",
                "done: {name: done, type: BREAK_BLOCK, objective: STONE}");
        run("join Steve");
        assertShown(run("Steve /missions assign Steve dig"), "You don't have permission");
        assertShown(run("/missions assign Steve nope"), "Mission nope not found.");
        assertShown(run("/missions assign Steve idle"), "This mission is currently disabled.");
        assertShown(run("/missions assign Steve rush"), "Global missions can only be assigned using /missions assign all <mission>");
        // A console assignment also tells the player and shows his bar.
        assertShown(run("/missions assign Steve done"), "Mission done has been assigned to player Steve.",
                "[Steve] [QuestMaster] You have been assigned a new mission: done", "[Steve] boss bar shown: done - 0/1");
        assertShown(run("/missions assign Steve dig"), "Player Steve already has an active mission.");
        run("break Steve STONE");
        // Once done is completed, it cannot be assigned to him again.
        assertShown(run("/missions assign Steve done"), "Player Steve has already completed the mission done.");
    }

    @Test
    void assignAllStartsEveryFreePlayerAndSkipsOpsWhenSet() throws Exception {
        missions(DIG, "done: {name: done, type: BREAK_BLOCK, objective: STONE}");
        run("join Steve", "join Alex op", "join Bob", "/missions assign Bob done");
        // Bob already runs done, so the 2 players are Steve and Alex.
        assertShown(run("/missions assign all dig"), "Mission dig has been assigned to 2 players.", "[Steve] [QuestMaster] You have been assigned a new mission: dig");

        run("/missions cancel all");
        setConfig("config.assign-all-skip-ops", true);
        // With ops skipped, the 2 players are Steve and Bob, who is free again after the cancel
        // all, while Alex gets none.
        assertShown(run("/missions assign all dig"), "Mission dig has been assigned to 2 players.");
        assertFalse(QuestMaster.getInstance().getProgressManager().hasActiveMission(player("Alex")));
    }

    @Test
    void completedMenusResolveMissionsByIdForTheirPlayerForAnotherAndForAll() throws Exception {
        // The id miner differs from the name Expert Miner, and the menus show the name.
        missions("miner: {name: Expert Miner, type: BREAK_BLOCK, objective: DIAMOND_ORE}", DIG);
        run("join Steve", "join Alex op");
        accept("Steve", "Expert Miner");
        run("break Steve DIAMOND_ORE");

        assertShown(run("Steve /missions complete"), "menu: Completed Missions of Steve", "slot 0: 1 x Expert Miner (ENCHANTED_BOOK) lore: Mission Completed");
        // Clicking an entry in the completed menu only closes it.
        assertShown(run("click Steve 0"), "menu closed");
        assertShown(run("Alex /missions complete Steve"), "[Alex] menu: Completed Missions of Steve", "1 x Expert Miner (ENCHANTED_BOOK)");
        String all = run("Alex /missions complete all");
        // The all view lists each mission with who completed it, or Nobody yet.
        assertShown(all, "1 x Expert Miner (ENCHANTED_BOOK) lore: Completed by: |  - Steve", "1 x dig (ENCHANTED_BOOK) lore: Completed by: |  - Nobody yet");
        // Also expects an entry shown as ExpertMiner, without the space, that nobody has
        // completed.
        assertTrue(all.contains("ExpertMiner (ENCHANTED_BOOK) lore: Completed by: |  - Nobody yet"));

        assertShown(run("Steve /missions complete Alex"), "You don't have permission");
        // The console has no menu to open, even with all.
        assertShown(run("/missions complete all"), "Console cannot open GUI.");
    }
}
