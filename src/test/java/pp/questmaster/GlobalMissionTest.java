/*
 * Runs global missions through the console host. Covers assigning one to all free players,
 * enrolling late joiners, and ending at max-players or when the timer runs out. Also covers
 * pausing the timer, and team-wide shared progress with the way it locks out other missions.
 */
package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pp.questmaster.managers.MissionGlobalManager;

/** Global missions: assigning one to all, shared progress, its countdown timer. */
class GlobalMissionTest extends HostTest {

    @Test
    void globalMissionStartsForFreePlayersEnrolsLateJoinersAndEndsAtMaxPlayers() throws Exception {
        // global-time 00;01;00 is 60 seconds, and the fourth part, t3, is the timer name the
        // console reports. max-players 2 ends the mission at two completions.
        missions("shiny: {name: shiny, type: COLLECT_ITEM, objective: DIAMOND, amount: 3, global: true, global-time: '00;01;00;t3', max-players: 2}");
        run("join Steve", "join Alex");
        String shown = run("/missions assign all shiny");
        assertShown(shown, "[Steve] [QuestMaster] The global mission shiny has started!", "[Alex] Global Mission Information:",
                "[Alex] Objective: Diamond (x3)", "[console] timer t3 started: 60 s", "[console] [QuestMaster] Global mission shiny started for 2 players.");
        assertShown(run("wait 1"), "[Steve] action bar: Global Mission | 0/2 players completed");
        // Bob joins after the start and is enrolled at once, with his own bar at 0/3.
        assertShown(run("join Bob"), "[Bob] [QuestMaster] The global mission shiny has started!", "[Bob] boss bar shown: shiny - 0/3");
        assertTrue(MissionGlobalManager.getInstance().isParticipant(player("Bob").getUniqueId()));

        assertShown(run("pickup Steve DIAMOND 3"), "Congratulations Steve");
        // Alex's completion is the second of max-players 2, so the mission ends. Bob is still a
        // participant, so he is listed as not completed.
        shown = run("pickup Alex DIAMOND 3");
        assertShown(shown, "2 players have completed the global mission!", "The global mission shiny has ended.",
                "Completed by: Steve, Alex", "Not completed by: Bob", "[Bob] boss bar removed");
        assertFalse(MissionGlobalManager.getInstance().isGlobalActive());
    }

    @Test
    void sharedProgressAddsEveryonesActionsAndRewardsAllAtTheGoal() throws Exception {
        missions("team: {name: team, type: BREAK_BLOCK, objective: STONE, amount: 3, global: true, shared-progress: true, rewards: ['give:emerald 2']}",
                "solo: {name: solo, type: BREAK_BLOCK, objective: STONE}");
        run("join Steve", "join Alex");
        assertShown(run("/missions assign all team"), "[Steve] boss bar shown: team (team) 0/3", "[Alex] boss bar shown: team (team) 0/3");
        // Steve's break moves Alex's bar too: 1 of 3 is 33%.
        assertShown(run("break Steve STONE"), "[Alex] boss bar: team (team) 1/3 (33%, BLUE, SEGMENTED_10)");
        assertShown(accept("Steve", "solo"), "You cannot accept missions while a shared-progress global mission is active.");
        assertShown(run("/missions assign Steve solo"), "You cannot assign missions while a shared-progress global mission is active.");

        String shown = run("break Alex STONE", "break Steve STONE");
        assertShown(shown, "The team completed the global mission team! Rewards delivered.", "[Steve] boss bar removed");
        // Alex gets the reward although Steve made the last break, since shared rewards go to
        // everyone at the goal.
        assertShown(run("inv Alex"), "inventory 0: 2 x EMERALD");
        assertTrue(file("completed_missions.yml").contains("- team"));
    }

    @Test
    void timerEndFinishesAndAPauseStopsSharedProgressUntilResumed() throws Exception {
        // With no timer name, the console reports the timer as default.
        missions("team: {name: team, type: BREAK_BLOCK, objective: STONE, amount: 9, global: true, shared-progress: true, global-time: '00;00;05'}");
        run("join Steve", "/missions assign all team");
        assertShown(run("vct pause"), "[Steve] The global mission timer is paused");
        // While the timer is paused, neither the break nor nine seconds of waiting moves progress
        // or ends the mission.
        assertNotShown(run("break Steve STONE", "wait 9"), "team (team) 1/9", "has ended");
        assertShown(run("vct resume"), "[Steve] The global mission timer has resumed.");
        assertShown(run("break Steve STONE"), "team (team) 1/9");
        // After the resume, the 5-second timer runs out before the amount of 9 is reached, so the
        // team fails.
        assertShown(run("wait 5"), "[console] timer default finished", "The global mission team has ended.",
                "The team did not complete the global mission team.");
        assertFalse(MissionGlobalManager.getInstance().isGlobalActive());
    }

    @Test
    void assignAllOfAGlobalMissionIsRefusedWhenEveryoneCompletedItOrNobodyIsFree() throws Exception {
        missions("g: {name: g, type: COLLECT_ITEM, objective: DIAMOND, global: true}");
        run("join Steve", "/missions assign all g", "pickup Steve DIAMOND 1");
        // Steve is the only player online, and he has completed g.
        assertShown(run("/missions assign all g"), "Everyone online has already completed this global mission.");
        run("join Alex");
        // With Alex online, the refusal changes to the second message.
        assertShown(run("/missions assign all g"), "You cannot assign this global mission at the moment.");
    }
}
