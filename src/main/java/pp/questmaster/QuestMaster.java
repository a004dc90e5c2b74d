/*
 * Plugin entry point. onEnable sets the static instance and loads the main config. It then builds
 * the progress manager with its timer and the progress store, and loads items, missions and saved
 * progress. Last it creates the global-mission manager and the two command handlers, and registers
 * the two event listeners. The managers live in fields, and other classes reach them through
 * getInstance and the getters. onDisable writes the active progress back through the progress
 * store.
 */
package pp.questmaster;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import pp.questmaster.commands.MissionCommand;
import pp.questmaster.commands.QMCommand;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.listeners.MissionListener;
import pp.questmaster.listeners.PlayerListener;
import pp.questmaster.managers.ItemManager;
import pp.questmaster.managers.MissionGlobalManager;
import pp.questmaster.managers.MissionManager;
import pp.questmaster.managers.ProgressManager;
import pp.questmaster.managers.ProgressStorage;
import pp.questmaster.managers.TimerManager;
import pp.questmaster.utils.ExampleMission;

/**
 * The main class. onEnable builds the managers in the order their constructors need them, and
 * onDisable saves the active progress.
 */
public class QuestMaster extends JavaPlugin {

    /**
     * Null until onEnable runs; getInstance returns this field as it is.
     */
    private static QuestMaster instance;
    /**
     * Kept in & colour-code form; it is public and not final, so any class can read or replace it.
     */
    public static String prefix = "&8[&6QuestMaster&8] ";

    private MainConfigManager configManager;
    private MissionManager missionManager;
    private ProgressManager progressManager;
    private ProgressStorage progressStorage;
    private MissionGlobalManager missionGlobalManager;
    private boolean debugMode = false;

    @Override
    public void onEnable() {
        // The instance comes first: MainConfigManager and the utils read it when they load.
        instance = this;
        configManager = new MainConfigManager(this);

        // TimerManager takes the ProgressManager in its constructor, so the progress manager is
        // built with a null timer and gets one on the next line.
        progressManager = new ProgressManager(configManager, null);
        progressManager.setTimerManager(new TimerManager(this, progressManager));
        progressStorage = new ProgressStorage(this, progressManager);

        ExampleMission.generateMission(this);
        ExampleMission.generateItem(this);

        // Objectives and rewards look up custom items, so items load before the missions, and
        // saved progress after them.
        ItemManager.loadAllItems();
        missionManager = new MissionManager();
        missionManager.loadMissions();
        progressStorage.loadProgress();

        missionGlobalManager = new MissionGlobalManager(this);

        new MissionCommand(this);
        new QMCommand(this, configManager);

        Bukkit.getPluginManager().registerEvents(new MissionListener(this, missionManager, progressManager, configManager), this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
    }

    @Override
    public void onDisable() {
        // Null when onEnable threw before the store was built; without this check, disabling would
        // throw a NullPointerException.
        if (progressStorage != null) {
            progressStorage.saveProgress();
        }
    }

    public static QuestMaster getInstance() {
        return instance;
    }

    public MainConfigManager getConfigManager() {
        return configManager;
    }

    public MissionManager getMissionManager() {
        return missionManager;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public ProgressStorage getProgressStorage() {
        return progressStorage;
    }

    public MissionGlobalManager getMissionGlobalManager() {
        return missionGlobalManager;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
