/*
 * Checks the plug-in's life from enable to disable: the default files it writes and loads, the
 * commands and listeners it registers, progress written to progress.yml at stop and restored on
 * join after restart(), and a direct ReloadManager.reload call. Within a test the server keeps its
 * state from line to line, so what happens before server.disablePlugin or restart() is what the
 * later checks read.
 */
package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import pp.questmaster.managers.ItemManager;
import pp.questmaster.managers.ReloadManager;

/** Start and stop, progress kept across a restart, ReloadManager.reload(). */
class StartStopTest extends HostTest {

    @Test
    void startWritesTheFilesLoadsThemAndRegistersCommandsAndListeners() throws Exception {
        assertTrue(Files.exists(DATA.resolve("config.yml")));
        assertTrue(file("missions/example.yml").contains("ExpertMiner:"));
        assertTrue(file("Items/example.yml").contains("legendary_sword:"));
        // The count includes disabled missions, since ExpertBuilder has to be enabled below before
        // it can be assigned.
        assertEquals(15, QuestMaster.getInstance().getMissionManager().getAllMissions().size());
        assertNotNull(ItemManager.loadItem("mystic_pickaxe"));

        assertShown(run("/qm", "/missions"), "QUESTMASTER COMMANDS", "Usage: /missions cancel");
        run("/qm enable ExpertBuilder", "join Steve", "/missions assign Steve ExpertBuilder");
        assertShown(run("place Steve DIAMOND_ORE"), "[Steve] boss bar: ExpertBuilder - 1/10");
        assertShown(run("quit Steve"), "[Steve] boss bar removed");

        server.disablePlugin();
        // The single placement is saved under the mission's id with progress 1.
        assertTrue(file("progress.yml").contains("ExpertBuilder:\n    progress: 1"));
    }

    @Test
    void untimedProgressSavedAtStopIsRestoredAndShownOnJoin() throws Exception {
        missions("dig: {name: dig, type: BREAK_BLOCK, objective: STONE, amount: 5}");
        run("join Steve", "/missions assign Steve dig", "break Steve STONE", "break Steve STONE");
        restart();
        // The two breaks made before the restart come back as 2/5 on rejoin, and the next break
        // counts on from there to 3/5.
        assertShown(run("join Steve"), "[Steve] boss bar shown: dig - 2/5");
        assertShown(run("break Steve STONE"), "dig - 3/5");
    }

    @Test
    void reloadManagerReloadsTheMissions() throws Exception {
        Files.writeString(DATA.resolve("missions/test.yml"), "missions:\n  extra: {name: extra, type: TAME, objective: WOLF}\n");
        QuestMaster.getInstance().setDebugMode(true);
        assertShown(shown(ReloadManager::reload), "Config and missions reloaded.");
        // The mission from test.yml is loaded by the reload, not only reported.
        assertNotNull(QuestMaster.getInstance().getMissionManager().getMissionById("extra"));
    }
}
