/*
 * Reads the plugin's config.yml through a CustomConfig wrapper and caches each setting in a typed
 * field, so callers get boss bar, sound, title, particle, message, GUI text and unique-count
 * values without reading YAML themselves. The constructor registers the file and then runs the
 * first load. loadConfig copies every path into its field, mostly with a built-in fallback, and
 * reloadConfig rereads the file before repeating that copy. Getters return only the cached fields,
 * so edits to the file have no effect until reloadConfig runs. Strings keep their & color codes
 * and %...% placeholders for callers to handle.
 */
package pp.questmaster.config;

import org.bukkit.configuration.file.FileConfiguration;

import pp.questmaster.QuestMaster;

/**
 * Holds one snapshot of the settings. Every non-final field is overwritten on each loadConfig
 * call, so a caller that keeps a returned String keeps the old value after a reload.
 */
public class MainConfigManager {

    // CLASS VARIABLES
    private final CustomConfig configFile;
    /**
     * Used for its logger and for reload(). The debug check in loadConfig goes through
     * QuestMaster.getInstance() instead of this reference.
     */
    private final QuestMaster plugin;
    /**
     * Refreshed from configFile at the start of every loadConfig, so it always matches the most
     * recent load or reload.
     */
    private FileConfiguration config;

    // Boss Bar
    private String bossBarTitle;
    /**
     * Kept as raw text such as "YELLOW" or "SOLID". Nothing in this class checks that the name is
     * a valid constant, so any conversion and its failure happen where the value is used.
     */
    private String bossBarColor;
    private String bossBarStyle;
    /**
     * A second set of boss bar settings with its own defaults ("BLUE", "SEGMENTED_10"), kept apart
     * from the plain set above.
     */
    private String bossBarTitleSharedProgress;
    private String bossBarColorSharedProgress;
    private String bossBarStyleSharedProgress;

    // Sounds
    private String soundAccept;
    /**
     * Sound names are stored as text and are not resolved or validated here.
     */
    private String soundComplete;

    // Titles
    private String titleAccept;
    private String subTitleAccept;
    /**
     * These timing values come from getInt with fallbacks of 10, 60 and 20. If they are passed to
     * Bukkit's sendTitle, which counts in ticks at 20 per second, the defaults mean 0.5 s fade-in,
     * 3 s stay and 1 s fade-out.
     */
    private int fadeInAccept;
    private int stayAccept;
    private int fadeOutAccept;

    private String titleComplete;
    private String subTitleComplete;
    private int fadeInComplete;
    private int stayComplete;
    private int fadeOutComplete;

    // Particles
    private String particleAccept;
    private String particleComplete;
    /**
     * How many particles to show, default 20. The spread that follows is a double read with
     * getDouble, default 0.5.
     */
    private int amount;
    private double spread;

    // Message Configs
    private String messageHaveMission;
    private String messageCompleteMission;
    private String messageChatMissionCompleted;
    /**
     * The default text uses %mission% and %count%. Those placeholders are stored unchanged and
     * must be replaced by the code that sends the message.
     */
    private String messageChatAssignMissionsAllOp;
    private String messageChatAssignMissionsTargetOp;

    private String messageChatAssignMissionsPlayers;
    private String messageChatAssignMissionsAlready;
    private String messageChatAssignMissionsPlayerHasMission;

    private String messageChatCancelMissionsAllOp;
    private String messageChatCancelMissionsTargetOp;
    private String messageChatCancelMissionsPlayers;
    private String messageChatCancelMissionsGlobalPlayers;
    private String messageChatCancelMissionsTarget;
    private String messageChatCancelMissionsPlayerNotMission;
    private String messageChatCancelMissionsTargetNotMissionOp;

    /**
     * The global-mission messages in this group are loaded without a fallback. If a key is missing
     * from the file, the field and its getter can return null.
     */
    private String messageChatGlobalMissionsAlready;
    private String messageChatGlobalMissionsStared;
    private String messageChatGlobalMissionsStaredCountPlayers;
    private String messageChatGlobalMissionsEnded;
    private String messageChatGlobalMissionsCompleted;
    private String messageChatGlobalMissionsNotCompleted;
    private String messageChatGlobalMissionsSharedProgressCompleted;
    private String messageChatGlobalMissionsSharedProgressNotCompleted;
    private String messageChatGlobalMissionsCompletedPlayerlimit;
    private String messageChatGlobalMissionsTimerPause;
    private String messageChatGlobalMissionsTimerResume;

    /**
     * The default action bar text uses the %hour%, %minute% and %second% placeholders.
     */
    private String actionText;
    private String messageActionBarFinalTimer;
    private String messageChatFinalTimer;
    /**
     * Read with getBoolean and a default of false, so a missing key leaves this flag off.
     */
    private boolean assignAllSkipOps;

    private String messageDoNotMeetConditionsComplete;
    private String messageDoNotMeetConditionsAccept;
    /**
     * The default text uses the %current% and %max% placeholders, for example "3/10 players
     * completed".
     */
    private String actionBarGlobalPlayerCounter;

    // Title, Lore
    private String guiTitleMissions;
    /**
     * The GUI titles also keep & codes and placeholders. The default completed-missions title
     * contains %player%.
     */
    private String guiTitleCompleted;
    private String guiTitleCompletedAll;
    private String missionBorder;
    private String normalMission;
    private String globalMission;
    private String objective;
    private String description;
    private String conditions;
    private String minLevel;
    private String maxLevel;
    private String world;
    private String biome;
    private String requireMission;
    private String requireItem;
    private String requireItemHand;
    private String requireItemOffhand;
    private String time;
    private String weather;

    // UniqueCount
    private boolean shootBlock;
    /**
     * Each unique-count flag defaults to true in loadConfig, so all five are on unless the file
     * sets them to false.
     */
    private boolean shootMob;
    private boolean interactBlock;
    private boolean interactMob;
    private boolean fishEntity;
    /**
     * The message text that pairs with the unique-count flags above.
     */
    private String uniqueCountMessage;


    // CONSTRUCTOR
    public MainConfigManager(QuestMaster plugin) {
        // The order matters here. The wrapper is created, registered, and only then is loadConfig
        // called, so the first read happens after registerConfig has run.
        this.plugin = plugin;
        // The second argument is null and the last is false. Their meaning is defined by
        // CustomConfig.
        this.configFile = new CustomConfig("config.yml", null, plugin, false);
        // This value is replaced right away, because loadConfig reads configFile.getConfig() again
        // after registration.
        this.config = configFile.getConfig();
        configFile.registerConfig();
        // Fills every cached field. Without this call, every getter would return null, 0 or false
        // until someone calls reloadConfig.
        loadConfig();
    }

    // CLASS METHODS
    public void loadConfig() {
        // Reads from the wrapper each time rather than reusing the field, so a reload that swaps
        // the underlying configuration object is picked up.
        config = configFile.getConfig();
        if (config == null) {
            plugin.getLogger().warning("Failed to load the configuration.");
        } else if (QuestMaster.getInstance().isDebugMode()) {
            // The debug output reads the title keys directly, with no fallback, before the
            // defaults below are applied. A missing key can therefore print "null" even though the
            // cached field will hold the default text.
            plugin.getLogger().info("Configuración cargada correctamente.");
            plugin.getLogger().info("Title on accept: " + config.getString("config.Titles.accept.title"));
            plugin.getLogger().info("Subtítulo on accept: " + config.getString("config.Titles.accept.subtitle"));
            plugin.getLogger().info("Title on complete: " + config.getString("config.Titles.complete.title"));
            plugin.getLogger().info("subTitle on complete: " + config.getString("config.Titles.complete.subtitle"));
        }

        // In Bukkit's getString(path, def), the def value is returned when the path is absent. A
        // key that is present but empty in the file is kept as it is and does not fall back.
        guiTitleCompleted = config.getString("config.gui-title-completed", "&6Completed Missions of %player%");
        guiTitleCompletedAll = config.getString("config.gui-title-completed-all", "&aAll Missions - Completed By");
        guiTitleMissions = config.getString("config.gui-title-missions", "&6&lAvailable Missions");
        // The %mission% placeholder is left in the stored title for callers to replace.
        bossBarTitle = config.getString("config.BossBar.title", "&eMission Progress: %mission%");
        bossBarColor = config.getString("config.BossBar.color", "YELLOW");
        bossBarStyle = config.getString("config.BossBar.style", "SOLID");
        bossBarTitleSharedProgress = config.getString("config.BossBar.title-shared-progress", "&eMission Progress: %mission%");
        bossBarColorSharedProgress = config.getString("config.BossBar.color-shared-progress", "BLUE");
        bossBarStyleSharedProgress = config.getString("config.BossBar.style-shared-progress", "SEGMENTED_10");


        // The default sound names follow Bukkit Sound constant naming. They are only stored here.
        soundAccept = config.getString("config.Sounds.accept", "ENTITY_PLAYER_LEVELUP");
        soundComplete = config.getString("config.Sounds.complete", "UI_TOAST_CHALLENGE_COMPLETE");

        titleAccept = config.getString("config.Titles.accept.title", "&aMission Accepted!");
        subTitleAccept = config.getString("config.Titles.accept.subtitle", "&7Good luck...");
        // getInt returns the given default when the path is missing or is not a number, so a bad
        // value silently becomes 10, 60 or 20.
        fadeInAccept = config.getInt("config.Titles.accept.fadeIn", 10);
        stayAccept = config.getInt("config.Titles.accept.stay", 60);
        fadeOutAccept = config.getInt("config.Titles.accept.fadeOut", 20);

        titleComplete = config.getString("config.Titles.complete.title", "&6Mission Completed!");
        subTitleComplete = config.getString("config.Titles.complete.subtitle", "&aReward Delivered!");
        fadeInComplete = config.getInt("config.Titles.complete.fadeIn", 10);
        stayComplete = config.getInt("config.Titles.complete.stay", 60);
        fadeOutComplete = config.getInt("config.Titles.complete.fadeOut", 20);

        // The default particle names are stored as text. Whether a name exists depends on the
        // server version that later resolves it.
        particleAccept = config.getString("config.Particles.accept", "VILLAGER_HAPPY");
        particleComplete = config.getString("config.Particles.complete", "FIREWORK");
        amount = config.getInt("config.Particles.amount", 20);
        spread = config.getDouble("config.Particles.spread", 0.5);

        messageHaveMission = config.getString("config.Messages.already-have-mission", "&cYou already have an active mission.");
        messageCompleteMission = config.getString("config.Messages.already-complete-mission", "&cYou have already completed this mission.");
        messageChatMissionCompleted = config.getString("config.Messages.chat-mission-completed", "&aCongratulations &e%player%, &ayou completed the &5%mission%!");

        // The assign-command messages all sit under the Message-Command-Assign section. Each has
        // its own fallback, so none of them is null.
        messageChatAssignMissionsAllOp = config.getString("config.Messages.Message-Command-Assign.chat-assign-missions-all-op", "&aMission &e%mission% &ahas been assigned to &e%count% &aplayers.");
        messageChatAssignMissionsTargetOp = config.getString("config.Messages.Message-Command-Assign.chat-assign-missions-target-op", "&aMission &e%mission% &ahas been assigned to player &e%player%&a.");
        messageChatAssignMissionsPlayers = config.getString("config.Messages.Message-Command-Assign.chat-assign-missions-player", "&aYou have been assigned a new mission: &e%mission%");
        messageChatAssignMissionsAlready = config.getString("config.Messages.Message-Command-Assign.chat-assign-missions-already", "&cPlayer &e%player% &chas already completed the mission &e%mission%&c.");
        messageChatAssignMissionsPlayerHasMission = config.getString("config.Messages.Message-Command-Assign.chat-assign-missions-player-has-mission", "&cPlayer &e%player% &calready has an active mission");

        messageChatCancelMissionsAllOp = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-all-op", "&aYou have canceled &e%count% &amissions.");
        messageChatCancelMissionsTargetOp = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-target-op", "&cYou have canceled the mission of player &e%player%&c.");
        messageChatCancelMissionsPlayers = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-player", "&cYou have canceled your current mission.");
        messageChatCancelMissionsGlobalPlayers = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-global-player", "&cYou can only cancel normal missions.");
        messageChatCancelMissionsTarget = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-target", "&cYour mission has been canceled by an admin.");
        messageChatCancelMissionsPlayerNotMission = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-player-not-mission", "&eYou don't have an active mission to cancel");
        messageChatCancelMissionsTargetNotMissionOp = config.getString("config.Messages.Message-Command-Cancel.chat-cancel-missions-target-not-mission-op", "&eThat player doesn't have an active mission.");

        // No default argument is passed for any of these global-mission keys. This is the only
        // message group that can be null, so callers must handle a missing value.
        messageChatGlobalMissionsAlready = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-already");
        messageChatGlobalMissionsStaredCountPlayers = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-stared-count-players");
        messageChatGlobalMissionsStared = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-stared");
        messageChatGlobalMissionsEnded = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-ended");
        messageChatGlobalMissionsCompleted = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-completed");
        messageChatGlobalMissionsNotCompleted = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-not-completed");
        messageChatGlobalMissionsSharedProgressCompleted = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-shared-progress-completed");
        messageChatGlobalMissionsSharedProgressNotCompleted = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-shared-progress-not-completed");
        messageChatGlobalMissionsCompletedPlayerlimit = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-completed-playerLimit");
        messageChatGlobalMissionsTimerPause = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-timer-pause");
        messageChatGlobalMissionsTimerResume = config.getString("config.Messages.Message-Mission-Global.chat-global-missions-timer-resume");

        // The timer texts sit under config.Timer. The action bar format is nested one level deeper
        // under ActionBar.
        actionText = config.getString("config.Timer.ActionBar.text", "&aRemaining time: &e%hour%:&e%minute%:&e%second%");
        messageActionBarFinalTimer = config.getString("config.Timer.message-actionbar-final-timer", "&cTime up");
        messageChatFinalTimer = config.getString("config.Timer.message-chat-final-timer", "&cYour time to complete the mission is up");
        // The assign-all behaviour for operators is a plain boolean here. The default of false
        // means operators are not skipped.
        assignAllSkipOps = config.getBoolean("config.assign-all-skip-ops", false);

        messageDoNotMeetConditionsComplete = config.getString("config.Conditions.message-do-not-meet-conditions-to-complete-mission", "&cYou do not meet one or all of the required conditions for this mission");
        messageDoNotMeetConditionsAccept = config.getString("config.Conditions.message-do-not-meet-conditions-to-accept-mission", "&cYou do not meet the required conditions to accept this mission");
        // The path sits under the Global-mission-cancel-on-players-complete section, not under
        // Messages, so it is easy to miss when editing the file.
        actionBarGlobalPlayerCounter = config.getString("config.Global-mission-cancel-on-players-complete.ActionBar.global-player-counter", "&eGlobal Mission &7| &a%current%&7/&c%max% &fplayers completed");

        missionBorder = config.getString("config.Missions-information-message.mission-border", "&8&m------------------------------");
        normalMission = config.getString("config.Missions-information-message.normal-mission", "&6&lMission Information:");
        globalMission = config.getString("config.Missions-information-message.global-mission", "&6&lGlobal Mission Information:");
        objective = config.getString("config.Missions-information-message.objective", "&eObjective: &f%objective% &7(x%goal%)");
        description = config.getString("config.Missions-information-message.description", "&6Description:");
        // The conditions title lives under the Conditions subsection with the level, world, biome
        // and item lines, while time and weather below sit one level higher.
        conditions = config.getString("config.Missions-information-message.Conditions.conditionsTitle", "&eConditions:");
        minLevel = config.getString("config.Missions-information-message.Conditions.minLevel", "&7• &fMinimum level: &e%minLevel%");
        maxLevel = config.getString("config.Missions-information-message.Conditions.maxLevel", "&7• &fMaximun level: &e%maxLevel%");
        world = config.getString("config.Missions-information-message.Conditions.world", "&7• &fWorld: &e%world%");
        biome = config.getString("config.Missions-information-message.Conditions.biome", "&7• &fBiome: &e%biome%");
        requireMission = config.getString("config.Missions-information-message.Conditions.requireMission", "&7• &fRequired mission: &e%require_mission%");
        requireItem = config.getString("config.Missions-information-message.Conditions.requireItem", "&7• &fRequired item: &e%require_item%");
        requireItemHand = config.getString("config.Missions-information-message.Conditions.requireItemHand", "&7• &fRequired item (hand): &e%require_item_hand%");
        requireItemOffhand = config.getString("config.Missions-information-message.Conditions.requireItemOffhand", "&7• &fRequired item (offhand): &e%require_item_offhand%");
        time = config.getString("config.Missions-information-message.time", "&7• &fTime: %time%");
        weather = config.getString("config.Missions-information-message.weather", "&7• &fWeather: %weather%");

        // Each unique-count flag is read separately with a default of true. A key left out of the
        // file keeps that check on.
        shootBlock = config.getBoolean("config.unique-count.shoot-block", true);
        shootMob = config.getBoolean("config.unique-count.shoot-mob", true);
        interactBlock = config.getBoolean("config.unique-count.interact-block", true);
        interactMob = config.getBoolean("config.unique-count.interact-mob", true);
        fishEntity = config.getBoolean("config.unique-count.fish-entity", true);
        // This message uses the top-level key unique-count-message, outside the unique-count
        // section that holds the flags.
        uniqueCountMessage = config.getString("config.unique-count-message", "&cYou have already used this block or entity for this mission.");
    }

    public void reloadConfig() {
        // The wrapper must reload first. If loadConfig ran before this call, the fields would copy
        // the old values again.
        configFile.reloadConfig();
        loadConfig();
    }

    public void reload(){
        // This acts on the plugin object itself, not on configFile, and it does not call
        // loadConfig. The cached fields and every getter therefore keep their previous values.
        plugin.reloadConfig();
    }

    // GETTERS
    public String getBossBarTitle() { return bossBarTitle; }
    /**
     * Every getter returns the field set by the last loadConfig with no re-read. Values can be
     * null only for keys loaded without a fallback.
     */
    public String getBossBarColor() { return bossBarColor; }
    public String getBossBarStyle() { return bossBarStyle; }
    public String getBossBarTitleSharedProgress() { return bossBarTitleSharedProgress; }
    public String getBossBarColorSharedProgress() { return bossBarColorSharedProgress; }
    public String getBossBarStyleSharedProgress() { return bossBarStyleSharedProgress; }
    public String getSoundAccept() { return soundAccept; }
    public String getSoundComplete() { return soundComplete; }
    public String getTitleAccept() { return titleAccept; }
    public String getSubTitleAccept() { return subTitleAccept; }
    public int getFadeInAccept() { return fadeInAccept; }
    public int getStayAccept() { return stayAccept; }
    public int getFadeOutAccept() { return fadeOutAccept; }
    public String getTitleComplete() { return titleComplete; }
    public String getSubTitleComplete() { return subTitleComplete; }
    public int getFadeInComplete() { return fadeInComplete; }
    public int getStayComplete() { return stayComplete; }
    public int getFadeOutComplete() { return fadeOutComplete; }
    public String getParticleAccept() { return particleAccept; }
    public String getParticleComplete() { return particleComplete; }
    /**
     * Particle count and spread are returned as loaded. There is no range check, so zero or
     * negative values from the file pass through.
     */
    public int getAmount() { return amount; }
    public double getSpread() { return spread; }
    public String getMessageHaveMission() { return messageHaveMission; }
    public String getMessageCompleteMission() { return messageCompleteMission; }
    public String getMessageChatMissionCompleted() { return messageChatMissionCompleted; }
    public String getMessageDoNotMeetConditionsComplete() { return messageDoNotMeetConditionsComplete; }
    public String getMessageDoNotMeetConditionsAccept() { return messageDoNotMeetConditionsAccept; }
    public String getActionBarGlobalPlayerCounter() { return actionBarGlobalPlayerCounter; }
    public String getActionText() { return actionText; }
    public String getMessageActionBarFinalTimer() { return messageActionBarFinalTimer; }
    public String getMessageChatFinalTimer() { return messageChatFinalTimer; }
    /**
     * True only when config.assign-all-skip-ops is set to true in the file.
     */
    public boolean isAssignAllSkipOps() { return assignAllSkipOps; }
    public String getMessageChatAssignMissionsAllOp() { return messageChatAssignMissionsAllOp; }
    public String getMessageChatAssignMissionsTargetOp() { return messageChatAssignMissionsTargetOp; }
    public String getMessageChatAssignMissionsPlayers() { return messageChatAssignMissionsPlayers; }
    public String getMessageChatAssignMissionsAlready() { return messageChatAssignMissionsAlready; }
    public String getMessageChatAssignMissionsPlayerHasMission() { return messageChatAssignMissionsPlayerHasMission; }
    /**
     * These global-mission getters can return null when their keys are absent, because loadConfig
     * gives them no default.
     */
    public String getMessageChatGlobalMissionsAlready() { return messageChatGlobalMissionsAlready; }
    public String getMessageChatGlobalMissionsStared() { return messageChatGlobalMissionsStared; }
    public String getMessageChatGlobalMissionsEnded() { return messageChatGlobalMissionsEnded; }
    public String getMessageChatGlobalMissionsCompleted() { return messageChatGlobalMissionsCompleted; }
    public String getMessageChatGlobalMissionsNotCompleted() { return messageChatGlobalMissionsNotCompleted; }
    public String getMessageChatGlobalMissionsSharedProgressCompleted() { return messageChatGlobalMissionsSharedProgressCompleted; }
    public String getMessageChatGlobalMissionsSharedProgressNotCompleted() { return messageChatGlobalMissionsSharedProgressNotCompleted; }
    public String getMessageChatGlobalMissionsCompletedPlayerlimit() { return messageChatGlobalMissionsCompletedPlayerlimit; }
    public String getMessageChatGlobalMissionsTimerPause() { return messageChatGlobalMissionsTimerPause; }
    public String getMessageChatGlobalMissionsTimerResume() { return messageChatGlobalMissionsTimerResume; }
    public String getMessageChatGlobalMissionsStaredCountPlayers() { return messageChatGlobalMissionsStaredCountPlayers; }
    public String getMessageChatCancelMissionsAllOp() { return messageChatCancelMissionsAllOp; }
    public String getMessageChatCancelMissionsTargetOp() { return messageChatCancelMissionsTargetOp; }
    public String getMessageChatCancelMissionsPlayers() { return messageChatCancelMissionsPlayers; }
    public String getMessageChatCancelMissionsGlobalPlayers() { return messageChatCancelMissionsGlobalPlayers; }
    public String getMessageChatCancelMissionsTarget() { return messageChatCancelMissionsTarget; }
    public String getMessageChatCancelMissionsPlayerNotMission() { return messageChatCancelMissionsPlayerNotMission; }
    public String getMessageChatCancelMissionsTargetNotMissionOp() { return messageChatCancelMissionsTargetNotMissionOp; }
    public String getGuiTitleMissions() { return guiTitleMissions; }
    public String getGuiTitleCompleted() { return guiTitleCompleted; }
    public String getGuiTitleCompletedAll() { return guiTitleCompletedAll; }
    public String getMissionBorder() { return missionBorder; }
    public String getNormalMission() { return normalMission; }
    public String getGlobalMission() { return globalMission; }
    public String getObjective() { return objective; }
    public String getDescription() { return description; }
    public String getConditions() { return conditions; }
    public String getMinLevel() { return minLevel; }
    public String getMaxLevel() { return maxLevel; }
    public String getWorld() { return world; }
    public String getBiome() { return biome; }
    public String getRequireMission() { return requireMission; }
    public String getRequireItem() { return requireItem; }
    public String getRequireItemHand() { return requireItemHand; }
    public String getRequireItemOffhand() { return requireItemOffhand; }
    public String getTime() { return time; }
    public String getWeather() { return weather; }
    /**
     * The unique-count getters return the cached flags, which are true unless the file disables
     * them.
     */
    public boolean isShootBlock() { return shootBlock; }
    public boolean isShootMob() { return shootMob; }
    public boolean isInteractBlock() { return interactBlock; }
    public boolean isInteractMob() { return interactMob; }
    public boolean isFishEntity() { return fishEntity; }
    public String getUniqueCountMessage() { return uniqueCountMessage; }
}
