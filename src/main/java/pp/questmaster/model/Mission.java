/*
 * Holds one mission's definition: ids and description text, the mission type, the material, item
 * or entity it targets, the goal count, reward strings and a time limit kept as separate hours,
 * minutes and seconds. The constructor fixes nearly all of these values. The condition object and
 * the global-mission settings start unset and change only through their setters. Global settings
 * default to not global, no global time, no player cap and per-player progress.
 */
package pp.questmaster.model;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class Mission {

    private final String id;
    private final String name;
    private final List<String> descriptionMission;
    private final MissionType type;
    private final Material targetMaterial;
    private final ItemStack targetItem;
    private final EntityType targetEntity;
    private final int goal;
    private final List<String> rewards;
    private boolean enabled;
    /**
     * Not set by the constructor, so it stays null until setConditions is called; callers of
     * getConditions must handle null.
     */
    private MissionCondition conditions;
    /**
     * The three parts are stored apart and never combined here, so any total is left to the
     * caller, e.g. 1 h, 30 min and 15 s come to 5415 seconds.
     */
    private final int timeHours;    // Horas para completar la misión
    private final int timeMinutes;  // Minutos adicionales
    private final int timeSeconds;  // Segundos adicionales
    // global
    private boolean global;          // ¿Es una misión global?
    /**
     * Stored as free text with no parsing in this class; null means no global time has been set.
     */
    private String globalTime;
    private int maxPlayers;          // 0 = ilimitado
    private boolean sharedProgress;  // Progreso compartido (true) o por jugador (false)


    public Mission(String id,
                   String name,
                   List<String> descriptionMission,
                   MissionType type,
                   Material targetMaterial,
                   ItemStack targetItem,
                   EntityType targetEntity,
                   int goal,
                   List<String> rewards,
                   boolean enabled,
                   int timeHours,
                   int timeMinutes,
                   int timeSeconds) {

        this.id = id;
        this.name = name;
        this.descriptionMission = descriptionMission;
        this.type = type;
        this.targetMaterial = targetMaterial;
        this.targetItem = targetItem;
        this.targetEntity = targetEntity;
        this.goal = goal;
        this.rewards = rewards;
        this.enabled = enabled;

        this.timeHours = timeHours;
        this.timeMinutes = timeMinutes;
        this.timeSeconds = timeSeconds;

        // Global defaults
        this.global = false;
        // Nothing is read from the constructor arguments here, so every mission starts as a
        // non-global one.
        this.globalTime = null;
        this.maxPlayers = 0;
        this.sharedProgress = false;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this mission's
     * description.
     */
    public List<String> getDescriptionMission() {
        return descriptionMission;
    }

    public MissionType getType() {
        return type;
    }

    public Material getTargetMaterial() {
        return targetMaterial;
    }

    /**
     * Hands out the stored ItemStack object, so changes to it by a caller affect this mission.
     */
    public ItemStack getTargetItem() {
        return targetItem;
    }

    public EntityType getTargetEntity() {
        return targetEntity;
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Same list object as the one stored, not a copy.
     */
    public List<String> getRewards() {
        return rewards;
    }

    public boolean isEnabled() { return enabled; }

    public MissionCondition getConditions() {
        return conditions;
    }

    public void setConditions(MissionCondition conditions) {
        this.conditions = conditions;
    }

    public int getTimeHours() { return timeHours; }

    public int getTimeMinutes() { return timeMinutes; }

    public int getTimeSeconds() { return timeSeconds; }

    // global
    public boolean isGlobal() { return global; }
    
    public String getGlobalTime() { return globalTime; }
    
    public void setGlobal(boolean global) { this.global = global; }
    
    public void setGlobalTime(String globalTime) { this.globalTime = globalTime; }
    
    public int getMaxPlayers() { return maxPlayers; }
    
    /**
     * Any value of zero or below counts as unlimited, so a negative cap acts like 0.
     */
    public boolean hasPlayerLimit() { return maxPlayers > 0; }
    
    public void setMaxPlayers(int maxPlayers) { this.maxPlayers = maxPlayers; }
    
    public boolean isSharedProgress() { return sharedProgress; }
    
    public void setSharedProgress(boolean sharedProgress) { this.sharedProgress = sharedProgress; }
}
