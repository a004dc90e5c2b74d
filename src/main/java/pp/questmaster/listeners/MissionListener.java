/*
 * Turns player actions in the game into mission progress, and handles clicks in the mission
 * selection and completed-missions menus. Each gameplay handler first picks the mission to credit.
 * When a global mission is active and shares progress, that mission is used; otherwise the
 * player's own active mission is used, and a player with none is skipped. The handler then checks
 * the mission type, the target item or entity, the mission conditions and, for global missions,
 * whether global progress is allowed. It credits either the shared global pool or the player's
 * personal progress. Furnace results, the per-entity and per-block uniqueness sets and the message
 * cooldown are kept as maps and sets on the listener, shared across events.
 */
package pp.questmaster.listeners;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pp.questmaster.QuestMaster;
import pp.questmaster.commands.MissionCommand;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.managers.MissionGlobalManager;
import pp.questmaster.managers.MissionManager;
import pp.questmaster.managers.ProgressManager;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionCondition;
import pp.questmaster.model.MissionProgress;
import pp.questmaster.model.MissionType;
import pp.questmaster.utils.messageUtils;

/**
 * One listener instance holds all handlers, so the furnace map, the uniqueness sets and the
 * cooldown map are common to every player and every mission handled here.
 */
public class MissionListener implements Listener {

    private final MissionManager missionManager;
    private final QuestMaster plugin;
    private final ProgressManager progressManager;
    private final MainConfigManager mainConfigManager;
    // Last smelted result per furnace, read when a player extracts from it
    private final Map<Location, ItemStack> smeltedItems = new HashMap<>();
    /**
     * Minimum gap, in milliseconds, between two "already counted" messages to the same player:
     * 2000 ms is two seconds.
     */
    private static final long UNIQUE_MESSAGE_COOLDOWN = 2000;
    /**
     * Player UUID to the System.currentTimeMillis() value of the last "already counted" message
     * sent to that player; read and updated only by sendUniqueMessage.
     */
    private final Map<UUID, Long> uniqueMessageCooldown = new HashMap<>();

    /**
     * UUIDs of entities already credited to a shared-progress global mission; the fish, shoot-mob
     * and interact-mob handlers add to it when their uniqueness setting is on. Personal missions
     * use the progress manager's own entity record instead.
     */
    private final Set<UUID> sharedEntities = new HashSet<>();
    /**
     * Block locations already credited to a shared-progress global mission by the shoot-block and
     * interact handlers; personal missions use the progress manager's block record instead.
     */
    private final Set<Location> sharedBlocks = new HashSet<>();

    public MissionListener(QuestMaster plugin, MissionManager missionManager, ProgressManager progressManager, MainConfigManager mainConfigManager) {
        this.missionManager = missionManager;
        this.progressManager = progressManager;
        this.mainConfigManager = mainConfigManager;
        this.plugin = plugin;
    }

    /**
     * Gate for global missions: with no global manager it allows progress, otherwise the manager's
     * canProgress decides. Handlers call it only after the mission conditions pass.
     */
    private boolean canProgressGlobal() {
        if (plugin.getMissionGlobalManager() == null) return true;
        return plugin.getMissionGlobalManager().canProgress();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getWhoClicked();
        // Titles from config get their '&' color codes translated so they can be compared with the
        // rendered view title.
        String expectedTitle = ChatColor.translateAlternateColorCodes('&',
                QuestMaster.getInstance().getConfigManager().getGuiTitleMissions());
        // The completed-missions title gets the clicking player's name substituted for %player%,
        // so it only matches a view whose title carries that player's own name.
        String expectedTitleCompleted = ChatColor.translateAlternateColorCodes('&',
                QuestMaster.getInstance().getConfigManager().getGuiTitleCompleted()).replace("%player%", player.getName());
        String expectedTitleCompletedAll = ChatColor.translateAlternateColorCodes('&',
                QuestMaster.getInstance().getConfigManager().getGuiTitleCompletedAll());
        String currentTitle = event.getView().getTitle();
        // Comparison ignores case; a view whose title matches none of the three configured titles
        // is left alone.
        boolean isMissionsGui = currentTitle.equalsIgnoreCase(expectedTitle);
        boolean isCompletedGui =
                currentTitle.equalsIgnoreCase(expectedTitleCompleted) ||
                        currentTitle.equalsIgnoreCase(expectedTitleCompletedAll);
        if (!isMissionsGui && !isCompletedGui) {
            return;
        }
        // Every click in either menu is cancelled, so items can't be taken out of or moved within
        // these views.
        event.setCancelled(true);
        // The completed-missions views are view-only: any click just closes them.
        if (isCompletedGui) {
            player.closeInventory();
            return;
        }

        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem != null && clickedItem.hasItemMeta()) {
            ItemMeta meta = clickedItem.getItemMeta();
            if (meta != null && meta.hasDisplayName()) {
                // The mission is found by the item's display name with colors stripped, so a menu
                // item's name must resolve through getMissionByName to be acceptable.
                String missionName = ChatColor.stripColor(meta.getDisplayName());

                Mission mission = plugin.getMissionManager().getMissionByName(missionName);
                if (mission == null) {
                    player.sendMessage(ChatColor.RED + "Mission not found.");
                    return;
                }

                MissionGlobalManager missionGlobalManager = QuestMaster.getInstance().getMissionGlobalManager();


                // Accept checks run in this order: shared global mission active, mission is
                // global, player already has a mission, mission already completed, accept
                // conditions. The first failure sends its message, closes the menu and stops.
                if (missionGlobalManager.isGlobalActive()) {
                    Mission globalMission = missionGlobalManager.getActiveMission();
                    if (globalMission.isSharedProgress()) {
                        player.sendMessage(messageUtils.getColoreMessage(QuestMaster.prefix +
                                "&cYou cannot accept missions while a shared-progress global mission is active."));
                        player.closeInventory();
                        return;
                    }
                }

                // Global missions are never started from this menu; they only progress through the
                // global manager.
                if (mission.isGlobal()) {
                    player.sendMessage(ChatColor.RED + "This mission is global and cannot be accepted manually");
                    player.closeInventory();
                    return;
                }

                // A player holds one active mission at a time, so a new one cannot be accepted
                // until the current one ends.
                if (plugin.getProgressManager().hasActiveMission(player)) {
                    String message = mainConfigManager.getMessageHaveMission();
                    message = messageUtils.getColoreMessage(message);
                    message = messageUtils.safeText(message);
                    player.sendMessage(message);
                    player.closeInventory();
                    return;
                }

                // A mission the player has already completed cannot be taken again from the menu.
                if (plugin.getProgressManager().hasCompletedMission(player, mission)) {
                    String message = mainConfigManager.getMessageCompleteMission();
                    message = messageUtils.getColoreMessage(message);
                    message = messageUtils.safeText(message);
                    player.sendMessage(message);
                    player.closeInventory();
                    return;
                }

                MissionCondition conditions = mission.getConditions();
                // Accept-time conditions apply only when the mission marks them required;
                // checkSilent is used here, while the progress handlers use check.
                if (conditions != null && conditions.isAcceptRequired()) {
                    if (!conditions.checkSilent(player)) {
                        String message = mainConfigManager.getMessageDoNotMeetConditionsAccept();
                        message = messageUtils.getColoreMessage(message);
                        message = messageUtils.safeText(message);
                        player.sendMessage(message);
                        player.closeInventory();
                        return;
                    }
                }

                // Start the mission first so sendMissionInfo describes a mission that is already
                // active, then close the menu.
                plugin.getProgressManager().startMission(player, mission);

                MissionCommand.sendMissionInfo(player, mission);
                player.closeInventory();
            }
        }
    }

        /**
         * Targets a mission by a full item when one is set, and by material only otherwise; the
         * item match wins when both are set. With neither set the answer is false, so an
         * item-based mission without a target never progresses. Example: a target material of
         * OAK_LOG matches any oak log stack.
         */
        private boolean isMissionItem(ItemStack actual, Mission mission) {
            if (actual == null || mission == null) return false;
            if (mission.getTargetItem() != null) {
                return MissionCondition.itemMatches(actual, mission.getTargetItem());
            } else if (mission.getTargetMaterial() != null) {
                return actual.getType() == mission.getTargetMaterial();
            }
            return false;
        }

        @EventHandler
        public void onEntityKill(EntityDeathEvent event) {
            // Only kills credited to a player count; environmental deaths have no killer.
            if (event.getEntity().getKiller() == null) return;
            if (!(event.getEntity().getKiller() instanceof Player)) return;
            Player player = event.getEntity().getKiller();
            Mission mission;
            // A shared-progress global mission takes priority: while one is active, the player's
            // own mission gets nothing from this event, even if they hold one.
            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }
            // The mission must be a kill mission with a target entity type, and the dead entity
            // must be of exactly that type.
            if (mission.getType() != MissionType.KILL_MOB) return;
            if (mission.getTargetEntity() == null) return;
            if (event.getEntityType() != mission.getTargetEntity()) return;
            MissionCondition conditions = mission.getConditions();
            // Conditions are checked against the killer each time; failing them drops this kill
            // without counting it.
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            // Shared global missions add to the common pool, crediting this player; all other
            // missions add to the player's own progress. Each kill counts 1.
            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onBlockBreak(BlockBreakEvent event) {
            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                 mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() == MissionType.BREAK_BLOCK) {
                // The broken block's type is wrapped in a one-item stack so the same item matcher
                // used for crafting and pickups can compare it against the target.
                ItemStack blockAsItem = new ItemStack(event.getBlock().getType());
                if (!isMissionItem(blockAsItem, mission)) return;
                MissionCondition conditions = mission.getConditions();
                if (conditions != null && !conditions.check(player)) return;
                if (mission.isGlobal() && !canProgressGlobal()) return;

                // Each broken matching block adds 1.
                if (mission.isGlobal() && mission.isSharedProgress()) {
                    MissionGlobalManager.getInstance().addSharedProgress(player, 1);
                } else {
                    progressManager.addProgress(player, 1);
                }
            }
        }

        @EventHandler
        public void onCraft(CraftItemEvent event) {
            // Cancelled crafts produce nothing, so they add no progress.
            if (event.isCancelled()) return;
            if (!(event.getWhoClicked() instanceof Player)) return;
            Player player = (Player) event.getWhoClicked();
            if (event.getRecipe() == null || event.getRecipe().getResult() == null) return;
            ItemStack result = event.getRecipe().getResult();
            // An AIR result means nothing is crafted.
            if (result.getType() == Material.AIR) return;

            int amountCrafted;
            // A shift-click crafts repeatedly, so the count is estimated from the grid: smallest
            // non-empty ingredient stack times the result amount. Example: a grid holding stacks
            // of 5, 12 and 3 with a recipe yielding 4 gives 3 × 4 = 12. A normal click counts one
            // result.
            if (event.isShiftClick()) {
                amountCrafted = getMaxCraftAmount(event) * result.getAmount();
            } else {
                amountCrafted = result.getAmount();
            }

            // Zero happens on a shift-click when every grid slot is empty; nothing is credited
            // then.
            if (amountCrafted <= 0) return;

            Mission mission;
            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() != MissionType.CRAFT) return;
            ItemStack craftedItem = event.getRecipe().getResult();
            if (craftedItem == null || craftedItem.getType() == Material.AIR) return;
            // The match uses the recipe's result, not the cursor or inventory contents.
            if (!isMissionItem(craftedItem, mission)) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            if (mission.isGlobal() && mission.isSharedProgress()) {
                // Progress grows by the whole crafted amount, not by 1.
                MissionGlobalManager.getInstance().addSharedProgress(player, amountCrafted);
            } else {
                progressManager.addProgress(player, amountCrafted);
            }
        }


        @EventHandler
        public void onBlockPlace(BlockPlaceEvent event) {
            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() == MissionType.PLACE_BLOCK) {
                // The placed block's type becomes a one-item stack for the shared matcher; each
                // matching placement adds 1.
                ItemStack blockAsItem = new ItemStack(event.getBlockPlaced().getType());
                if (!isMissionItem(blockAsItem, mission)) return;
                MissionCondition conditions = mission.getConditions();
                if (conditions != null && !conditions.check(player)) return;
                if (mission.isGlobal() && !canProgressGlobal()) return;

                if (mission.isGlobal() && mission.isSharedProgress()) {
                    MissionGlobalManager.getInstance().addSharedProgress(player, 1);
                } else {
                    progressManager.addProgress(player, 1);
                }
            }
        }

        @EventHandler
        public void onPickupItem(EntityPickupItemEvent event) {
            // Only player pickups count; mobs picking up items are ignored.
            if (!(event.getEntity() instanceof Player)) return;
            Player player = (Player) event.getEntity();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() != MissionType.COLLECT_ITEM) return;
            ItemStack item = event.getItem().getItemStack();
            if (!isMissionItem(item, mission)) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            if (mission.isGlobal() && mission.isSharedProgress()) {
                // The whole picked-up stack counts: picking up a stack of 16 matching items adds
                // 16.
                MissionGlobalManager.getInstance().addSharedProgress(player, event.getItem().getItemStack().getAmount());
            } else {
                progressManager.addProgress(player, event.getItem().getItemStack().getAmount());
            }
        }

        @EventHandler
        public void onConsumeItem(PlayerItemConsumeEvent event) {
            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() != MissionType.CONSUME_ITEM) return;
            // The consumed item is matched as a stack, but each consumption adds 1 no matter the
            // stack size.
            if (!isMissionItem(event.getItem(), mission)) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onFish(PlayerFishEvent event) {
            PlayerFishEvent.State state = event.getState();
            // Only a successful catch counts: a fish or item drop on the hook, or an entity
            // hooked.
            if (state != PlayerFishEvent.State.CAUGHT_FISH && state != PlayerFishEvent.State.CAUGHT_ENTITY) return;

            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() != MissionType.FISH) return;

            if (state == PlayerFishEvent.State.CAUGHT_FISH) {
                // A fish catch shows up as a dropped item entity; its stack is what gets matched,
                // and each catch adds 1.
                if (!(event.getCaught() instanceof Item)) return;
                Item item = (Item) event.getCaught();
                ItemStack caughtItem = item.getItemStack();
                if (!isMissionItem(caughtItem, mission)) return;
                MissionCondition conditions = mission.getConditions();
                if (conditions != null && !conditions.check(player)) return;
                if (mission.isGlobal() && !canProgressGlobal()) return;

                if (mission.isGlobal() && mission.isSharedProgress()) {
                    MissionGlobalManager.getInstance().addSharedProgress(player, 1);
                } else {
                    progressManager.addProgress(player, 1);
                }

            } else if (state == PlayerFishEvent.State.CAUGHT_ENTITY) {
                // Hooking an entity counts when its type equals the mission's target entity; a
                // mission with no target entity gets nothing from hooks.
                Entity entity = event.getCaught();
                if (entity == null) return;
                if (mission.getTargetEntity() == null) return;
                if (entity.getType() != mission.getTargetEntity()) return;

                MissionCondition conditions = mission.getConditions();
                if (conditions != null && !conditions.check(player)) return;
                if (mission.isGlobal() && !canProgressGlobal()) return;

                UUID uuid = entity.getUniqueId();

                // With entity uniqueness on for fishing, each entity UUID counts once. Shared
                // missions track it in this listener's set, personal missions in the progress
                // manager. A repeat sends the throttled notice and adds nothing.
                if (mainConfigManager.isFishEntity()) {
                    if (mission.isGlobal() && mission.isSharedProgress()) {
                        if (sharedEntities.contains(uuid)) { sendUniqueMessage(player); return; }
                        sharedEntities.add(uuid);
                    } else {
                        if (progressManager.hasEntity(uuid)) { sendUniqueMessage(player); return; }
                        progressManager.addEntity(uuid);
                    }
                }

                if (mission.isGlobal() && mission.isSharedProgress()) {
                    MissionGlobalManager.getInstance().addSharedProgress(player, 1);
                } else {
                    progressManager.addProgress(player, 1);
                }
            }
        }

        @EventHandler
        public void onFurnaceSmelt(FurnaceSmeltEvent event) {
            // The result is cloned per furnace location and overwrites the previous one, so the
            // map holds only the latest smelt result of each furnace. The clone keeps later
            // setAmount calls in onSmelt from changing the event's stack.
            smeltedItems.put(event.getBlock().getLocation(), event.getResult().clone());
        }

        @EventHandler
        public void onSmelt(FurnaceExtractEvent event) {
            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            // The type check comes before the furnace lookup, so non-smelt missions never touch
            // the map.
            if (mission.getType() != MissionType.SMELT) return;

            // The extracted item's identity comes from the last recorded smelt at this furnace; a
            // furnace with no recorded smelt gives null and no progress.
            ItemStack smeltedItem = smeltedItems.get(event.getBlock().getLocation());
            if (smeltedItem == null) return;
            // The stored clone is changed in place to the extracted amount before matching; the
            // next extraction from the same furnace sets it again.
            smeltedItem.setAmount(event.getItemAmount());
            if (!isMissionItem(smeltedItem, mission)) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            if (mission.isGlobal() && mission.isSharedProgress()) {
                // Progress grows by the number of items taken out: extracting 8 matching ingots
                // adds 8.
                MissionGlobalManager.getInstance().addSharedProgress(player, event.getItemAmount());
            } else {
                progressManager.addProgress(player, event.getItemAmount());
            }
        }

        @EventHandler
        public void onBreed(EntityBreedEvent event) {
            // Breeding started by a non-player adds nothing.
            if (!(event.getBreeder() instanceof Player)) return;
            Player player = (Player) event.getBreeder();
            Mission mission;
            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }
            if (mission.getType() != MissionType.BREED) return;
            if (mission.getTargetEntity() == null) return;
            // The event's entity type must equal the target entity; a breed mission with no target
            // never progresses.
            if (event.getEntityType() != mission.getTargetEntity()) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;
            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onTame(EntityTameEvent event) {
            // The tamer must be a player; the tamed entity's type is compared with the target and
            // each tame adds 1.
            if (!(event.getOwner() instanceof Player)) return;
            Player player = (Player) event.getOwner();
            Mission mission;
            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }
            if (mission.getType() != MissionType.TAME) return;
            if (mission.getTargetEntity() == null) return;
            if (event.getEntityType() != mission.getTargetEntity()) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;
            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onProjectileLaunch(ProjectileLaunchEvent event) {
            // Ender pearls never count as shots; only projectiles a player fired are considered.
            if (event.getEntity() instanceof EnderPearl) return;
            if (!(event.getEntity().getShooter() instanceof Player)) return;
            Player player = (Player) event.getEntity().getShooter();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission == null) return;
            if (mission.getType() != MissionType.SHOOT) return;

            // The projectile is matched as the item of the same name (ARROW, SNOWBALL, EGG,
            // TRIDENT...), and each launch adds 1.
            Material shot = Material.matchMaterial(event.getEntity().getType().name());
            // A projectile type with no same-named material makes matchMaterial return null, and
            // the shot is ignored.
            if (shot == null || !isMissionItem(new ItemStack(shot), mission)) return;

            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            // Each matching launch adds 1, counted when fired, whether or not it hits anything.
            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onProjectileHit(ProjectileHitEvent event) {
            // Ender pearls are excluded here too, and only player-fired projectiles count.
            if (event.getEntity() instanceof EnderPearl) return;
            if (!(event.getEntity().getShooter() instanceof Player)) return;
            Player player = (Player) event.getEntity().getShooter();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission == null) return;
            if (mission.getType() != MissionType.SHOOT_BLOCK) return;
            // Only block hits count; a projectile hitting an entity has no hit block and is
            // handled by onProjectileDamage instead.
            if (event.getHitBlock() == null) return;

            ItemStack hitBlock = new ItemStack(event.getHitBlock().getType());
            if (!isMissionItem(hitBlock, mission)) return;

            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            Location loc = event.getHitBlock().getLocation();
            // With block uniqueness on for shooting, each block location counts once. Shared
            // missions track it in this listener's set, personal missions in the progress manager.
            // A repeat sends the throttled notice and adds nothing.
            if (mainConfigManager.isShootBlock()) {
                if (mission.isGlobal() && mission.isSharedProgress()) {
                    if (sharedBlocks.contains(loc)) { sendUniqueMessage(player); return; }
                    sharedBlocks.add(loc);
                } else {
                    if (progressManager.hasBlock(loc)) { sendUniqueMessage(player); return; }
                    progressManager.addBlock(loc);
                }
            }

            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onProjectileDamage(EntityDamageByEntityEvent event) {
            // Damage to any living entity by a player-fired projectile other than an ender pearl
            // is a candidate.
            if (!(event.getEntity() instanceof LivingEntity)) return;
            LivingEntity entity = (LivingEntity) event.getEntity();

            if (!(event.getDamager() instanceof Projectile)) return;
            Projectile projectile = (Projectile) event.getDamager();
            if (projectile instanceof EnderPearl) return;
            if (!(projectile.getShooter() instanceof Player)) return;
            Player player = (Player) projectile.getShooter();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission == null) return;
            if (mission.getType() != MissionType.SHOOT_MOB) return;
            // Unlike the other entity handlers, a shoot-mob mission with no target entity accepts
            // any living entity.
            if (mission.getTargetEntity() != null && entity.getType() != mission.getTargetEntity()) return;

            MissionCondition condition = mission.getConditions();
            if (condition != null && !condition.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            UUID uuid = entity.getUniqueId();
            // Without mob uniqueness, every damaging hit counts, so shooting one mob three times
            // adds 3. With it on, each entity UUID counts once, in the shared set or the progress
            // manager's record.
            if (mainConfigManager.isShootMob()) {
                if (mission.isGlobal() && mission.isSharedProgress()) {
                    if (sharedEntities.contains(uuid)) { sendUniqueMessage(player); return; }
                    sharedEntities.add(uuid);
                } else {
                    if (progressManager.hasEntity(uuid)) { sendUniqueMessage(player); return; }
                    progressManager.addEntity(uuid);
                }
            }

            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onInteract(PlayerInteractEvent event) {
            // Only the main hand counts, so the separate off-hand event doesn't add progress a
            // second time.
            if (event.getHand() != EquipmentSlot.HAND) return;
            // Right-click actions include clicking air, but those have no clicked block and stop
            // at the next check, so only right-clicked blocks count.
            if (!event.getAction().toString().contains("RIGHT_CLICK")) return;
            if (event.getClickedBlock() == null) return;

            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() != MissionType.INTERACT) return;
            ItemStack clickedBlock = new ItemStack(event.getClickedBlock().getType());
            if (!isMissionItem(clickedBlock, mission)) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            Location loc = event.getClickedBlock().getLocation();
            // With block uniqueness on for interaction, each clicked location counts once, in the
            // shared set for shared missions and in the progress manager otherwise.
            if (mainConfigManager.isInteractBlock()) {
                if (mission.isGlobal() && mission.isSharedProgress()) {
                    if (sharedBlocks.contains(loc)) { sendUniqueMessage(player); return; }
                    sharedBlocks.add(loc);
                } else {
                    if (progressManager.hasBlock(loc)) { sendUniqueMessage(player); return; }
                    progressManager.addBlock(loc);
                }
            }

            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        @EventHandler
        public void onInteractMob(PlayerInteractEntityEvent event) {
            // Main hand only, as in onInteract, so one right-click isn't counted twice.
            if (event.getHand() != EquipmentSlot.HAND) return;
            Player player = event.getPlayer();
            Mission mission;

            if (plugin.getMissionGlobalManager().isGlobalActive() && plugin.getMissionGlobalManager().getActiveMission().isSharedProgress()) {
                mission = plugin.getMissionGlobalManager().getActiveMission();
            } else {
                MissionProgress progress = progressManager.getProgress(player);
                if (progress == null) return;
                mission = progress.getMission();
            }

            if (mission.getType() != MissionType.INTERACT_MOB) return;
            if (mission.getTargetEntity() == null) return;
            // The right-clicked entity's type must equal the target; a mission with no target
            // never progresses here.
            if (event.getRightClicked().getType() != mission.getTargetEntity()) return;
            MissionCondition conditions = mission.getConditions();
            if (conditions != null && !conditions.check(player)) return;
            if (mission.isGlobal() && !canProgressGlobal()) return;

            UUID uuid = event.getRightClicked().getUniqueId();
            // With mob uniqueness on for interaction, each entity UUID counts once; a repeat sends
            // the throttled notice instead of adding progress.
            if (mainConfigManager.isInteractMob()) {
                if (mission.isGlobal() && mission.isSharedProgress()) {
                    if (sharedEntities.contains(uuid)) { sendUniqueMessage(player); return; }
                    sharedEntities.add(uuid);
                } else {
                    if (progressManager.hasEntity(uuid)) { sendUniqueMessage(player); return; }
                    progressManager.addEntity(uuid);
                }
            }

            if (mission.isGlobal() && mission.isSharedProgress()) {
                MissionGlobalManager.getInstance().addSharedProgress(player, 1);
            } else {
                progressManager.addProgress(player, 1);
            }
        }

        /**
         * Sends the "already counted" notice at most once per cooldown per player. Example:
         * duplicates at 0 ms, 1500 ms and 2100 ms send at 0 and 2100; 1500 is dropped because 1500
         * - 0 < 2000. The timestamp updates only when a message is actually sent.
         */
        private void sendUniqueMessage(Player player) {
            UUID uuid = player.getUniqueId();
            long now = System.currentTimeMillis();
            Long last = uniqueMessageCooldown.get(uuid);
            if (last != null && now - last < UNIQUE_MESSAGE_COOLDOWN) return;
            uniqueMessageCooldown.put(uuid, now);
            String msg = mainConfigManager.getUniqueCountMessage();
            msg = messageUtils.getColoreMessage(msg);
            player.sendMessage(msg);
        }

        /**
         * Estimates how many times a shift-click can repeat the recipe as the smallest amount
         * among non-empty grid slots. Integer.MAX_VALUE marks "no ingredient seen"; an all-empty
         * grid returns 0. Example: slots holding 5, 12 and 3 give 3.
         */
        private int getMaxCraftAmount(CraftItemEvent event) {
            int maxCrafts = Integer.MAX_VALUE;
            ItemStack[] matrix = event.getInventory().getMatrix();
            for (ItemStack item : matrix) {
                if (item != null && item.getType() != Material.AIR) {
                    maxCrafts = Math.min(maxCrafts, item.getAmount());
                }
            }
            if (maxCrafts == Integer.MAX_VALUE) {
                return 0;
            }
            return maxCrafts;
        }
    }
