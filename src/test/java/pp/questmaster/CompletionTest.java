/*
 * Drives whole missions through console host lines and checks what ends a mission: the effects and
 * rewards of completion, the boss bar across progress, quitting and rejoining, and a time limit
 * running out.
 */
package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** What follows progress: completion and rewards, the boss bar, timed missions. */
class CompletionTest extends HostTest {

    @Test
    void completionGivesRewardsBroadcastsRecordsAndRemovesTheBar() throws Exception {
        // One reward of each kind. The inventory check below expects the xp entry to leave Steve
        // at level 2 with 50 exp, and the command reward to run with Steve in place of %player%.
        missions("m: {name: m, type: BREAK_BLOCK, objective: STONE, amount: 2, rewards: ['item:legendary_sword', 'give:gold_ingot 5',"
                + " 'xp:50p,2l', 'command:qm item zy-armor %player%']}");
        run("join Steve", "join Alex", "/missions assign Steve m", "break Steve STONE");
        // The second break reaches the amount of 2 and completes the mission.
        String shown = run("break Steve STONE");
        assertShown(shown, "[Steve] boss bar: m - 2/2 (100%", "[Steve] sound: UI_TOAST_CHALLENGE_COMPLETE",
                "[Steve] title: Mission Completed! / Reward Delivered!", "[Steve] particles: TOTEM x20",
                "[Alex] Congratulations Steve, you completed the mission m!", "[console] Congratulations Steve",
                "[Steve] boss bar removed: m - 2/2");
        assertShown(run("inv Steve"), "level 2, exp 50", "inventory 0: 1 x Legendary Sword", "inventory 1: 5 x GOLD_INGOT",
                "inventory 2: 1 x The Zy-armor");
        assertTrue(file("completed_missions.yml").contains("- m"));
        assertFalse(QuestMaster.getInstance().getProgressManager().hasActiveMission(player("Steve")));
        assertShown(run("break Steve STONE"), "> break Steve STONE\n");
    }

    @Test
    void bossBarFollowsProgressAndThePlayerLeavingAndJoining() throws Exception {
        missions("m: {name: m, type: BREAK_BLOCK, objective: STONE, amount: 4}");
        run("join Steve");
        assertShown(accept("Steve", "m"), "[Steve] boss bar shown: m - 0/4");
        // 1 of 4 gives 25%, and the bar keeps that count when Steve quits and joins again.
        assertShown(run("break Steve STONE"), "[Steve] boss bar: m - 1/4 (25%, YELLOW, SOLID)");
        assertShown(run("quit Steve"), "[Steve] boss bar removed: m - 1/4");
        assertShown(run("join Steve"), "[Steve] boss bar shown: m - 1/4");
        assertShown(run("break Steve STONE"), "[Steve] boss bar: m - 2/4 (50%");
    }

    @Test
    void timedMissionCountsDownOnTheActionBarAndIsCancelledAtZero() throws Exception {
        // time is hours;minutes;seconds, here 3 seconds, so five waited seconds cover the
        // countdown 3, 2, 1 and the expiry.
        missions("m: {name: m, type: BREAK_BLOCK, objective: STONE, amount: 4, time: '00;00;03'}");
        run("join Steve", "/missions assign Steve m");
        String shown = run("wait 5");
        assertShown(shown, "[Steve] action bar: Remaining time: 00:00:03\n[Steve] action bar: Remaining time: 00:00:02\n"
                + "[Steve] action bar: Remaining time: 00:00:01\n[Steve] action bar: Time up",
                "[Steve] boss bar removed", "[Steve] Your time to complete the mission is up.");
        // Expiry drops the active mission, as completion does.
        assertFalse(QuestMaster.getInstance().getProgressManager().hasActiveMission(player("Steve")));
    }
}
