/*
 * Types /questmaster and its /qm alias into the host as lines, then checks the text each sender
 * gets back, the files the command writes and the plug-in state it changes. A line that starts
 * with a player's name runs as that player, and a bare command runs as the console. Each shown
 * line carries its receiver in brackets, such as [Alex] or [console]. Players joined with the word
 * op are the admins here, which decides what the help lists and whether reload is allowed.
 */
package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** /questmaster and /qm: help, reload, debug, enable|disable, item, saveitem. */
class QMCommandTest extends HostTest {

    @Test
    void helpShowsAdminLinesOnlyToAdmins() {
        // Only Alex joins as op, so Steve stands for a plain player.
        run("join Steve", "join Alex op");
        assertNotShown(run("Steve /qm"), "/questmaster reload");
        assertShown(run("Alex /questmaster"), "[Alex] • /questmaster reload - Reload", "/qm saveitem <name>");
    }

    @Test
    void reloadReadsConfigMissionsAndItemsAgainAndRefusesNonAdmins() throws Exception {
        // Rewrites the menu title in config.yml before the reload, so the later /missions menu,
        // titled Quests with its colour code gone, proves the config was read again.
        Files.writeString(DATA.resolve("config.yml"), file("config.yml").replace("&6&lAvailable Missions", "&aQuests"));
        Files.writeString(DATA.resolve("missions/test.yml"), "missions:\n  m: {name: m, type: BREAK_BLOCK, objective: STONE}\n");
        Files.writeString(DATA.resolve("Items/gem.yml"), "items:\n  gem: {material: EMERALD, name: '&aGem'}\n");
        run("join Steve");
        // Steve is not op, so this reload is refused and the files written above stay unread until
        // the console reloads.
        assertShown(run("Steve /qm reload"), "You don't have permission");

        assertShown(run("/qm reload"), "[console] Missions reloaded correctly");
        // The mission from test.yml takes slot 0 of the menu as a book, and the gem from
        // Items/gem.yml becomes givable, so missions and items are both read again.
        assertShown(run("Steve /missions"), "menu: Quests", "slot 0: 1 x m (BOOK)");
        assertShown(run("/qm item gem Steve"), "Item 'gem' given to Steve");
    }

    @Test
    void debugToggles() {
        assertShown(run("/qm debug"), "Mode debug: ACTIVATED");
        // Each call flips the flag, so the second one switches debug off again.
        assertShown(run("/qm debug"), "Mode debug: DEACTIVATED");
    }

    @Test
    void enableAndDisableWriteTheMissionFileAndReload() throws Exception {
        assertShown(run("/qm enable ExpertMiner"), "Mission ExpertMiner has been enabled.");
        // The default of false makes a missing key fail as well, so this proves the enabled flag
        // was written into the mission's file; the next check proves the loaded mission was
        // reloaded with it.
        assertTrue(YamlConfiguration.loadConfiguration(DATA.resolve("missions/example.yml").toFile()).getBoolean("missions.ExpertMiner.enabled", false));
        assertTrue(QuestMaster.getInstance().getMissionManager().getMissionById("ExpertMiner").isEnabled());

        run("/qm disable ExpertMiner");
        assertTrue(!QuestMaster.getInstance().getMissionManager().getMissionById("ExpertMiner").isEnabled());
        assertShown(run("/qm enable Nope"), "Mission not found: Nope");
        // With no mission id the command answers with its usage line.
        assertShown(run("/qm enable"), "Usage: /questmaster <enable|disable> <missionId>");
    }

    @Test
    void itemGivesCustomSavedAndBuiltInItemsAndDropsOnAFullInventory() {
        run("join Steve op");
        // From the console the receiver must be named; the item goes to slot 0 with its name, type
        // and enchantments.
        assertShown(run("/qm item legendary_sword Steve", "inv Steve"),
                "Item 'legendary_sword' given to Steve", "inventory 0: 1 x Legendary Sword (DIAMOND_SWORD) {sharpness=5, unbreaking=3}");
        // A player who names no receiver gets the item himself, with a differently worded message.
        assertShown(run("Steve /qm item zy-armor", "inv Steve"), "[Steve] You received the item 'zy-armor'", "The Zy-armor (IRON_CHESTPLATE)");
        // The zy-armor in slot 1 keeps a damage value of 250.
        assertEquals(250, ((org.bukkit.inventory.meta.Damageable) player("Steve").getInventory().getItem(1).getItemMeta()).getDamage());

        assertShown(run("/qm item nope Steve"), "Item not found: nope");
        assertShown(run("/qm item legendary_sword Nobody"), "Player not found.");
        assertShown(run("/qm item legendary_sword"), "Console must specify a player.");

        // These gives are meant to leave no free slot, so the pickaxe below is dropped at Steve's
        // position, world 0,64,0, instead of being added.
        for (int i = 0; i < 34; i++) run("give Steve STONE");
        assertShown(run("/qm item mystic_pickaxe Steve"), "[Steve] dropped at world 0,64,0: 1 x Mystic Pickaxe");
    }

    @Test
    void saveItemKeepsTheHeldItemAndRefusesEmptyHandTakenNameAndConsole() throws Exception {
        run("join Steve op", "join Alex", "/qm item legendary_sword Steve");
        // Steve holds the legendary sword given to him above, and saving it writes
        // SaveItems/blade.yml.
        assertShown(run("Steve /qm saveitem blade"), "Item saved as blade.yml");
        // The saved item is then given by name like a built-in one and keeps its type, name and
        // enchantments.
        assertShown(run("/qm item blade Alex", "inv Alex"), "inventory 0: 1 x Legendary Sword (DIAMOND_SWORD) {sharpness=5, unbreaking=3}");
        assertTrue(Files.exists(DATA.resolve("SaveItems/blade.yml")));

        assertShown(run("Steve /qm saveitem blade"), "That item already exists.");
        assertShown(run("/qm saveitem other"), "Only players can use this command.");
        // Setting the main hand to AIR leaves Steve holding nothing.
        assertShown(run("hand Steve AIR", "Steve /qm saveitem other"), "You must hold an item.");
    }
}
