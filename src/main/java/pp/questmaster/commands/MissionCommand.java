/*
 * Handles the /missions command for players and the console: the cancel, assign and complete
 * subcommands, plus an inventory menu of all missions when no subcommand is recognised. onCommand
 * dispatches on the first argument, gates admin actions through requireAdmin, and drives
 * ProgressManager for per-player missions and MissionGlobalManager for the single global mission,
 * whose activity blocks several per-player actions. The three GUI builders size a chest inventory
 * from a count and fill it with books whose name and lore come from Mission data. The static
 * sendMissionInfo prints a chat summary of a mission to a player after each assignment.
 */
package pp.questmaster.commands;

import static pp.questmaster.utils.messageUtils.getColoreMessage;
import static pp.questmaster.utils.messageUtils.safeText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.ServerOperator;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.managers.MissionGlobalManager;
import pp.questmaster.managers.MissionManager;
import pp.questmaster.managers.ProgressManager;
import pp.questmaster.model.Mission;
import pp.questmaster.model.MissionCondition;
import pp.questmaster.utils.BossBarUtils;
import pp.questmaster.utils.EnumFormatter;
import pp.questmaster.utils.ItemLoreUtils;

public class MissionCommand implements CommandExecutor {
    /**
     * The managers are fetched once from the plugin in the constructor and shared by every
     * subcommand and GUI; some branches instead look up the global manager again through
     * QuestMaster.getInstance().
     */
    private final MissionManager missionManager;

    private final ProgressManager progressManager;

    private final MissionGlobalManager globalManager;

    private final MainConfigManager mainConfigManager;

    /**
     * Registers this instance as the executor of the "missions" command, so the plugin must
     * already have its managers created when this runs, or the fields would hold whatever the
     * getters return at that moment.
     */
    public MissionCommand(QuestMaster plugin){
        this.missionManager = plugin.getMissionManager();
        this.progressManager = plugin.getProgressManager();
        this.mainConfigManager = plugin.getConfigManager();
        plugin.getCommand("missions").setExecutor(this);
        this.globalManager = plugin.getMissionGlobalManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Dispatch is by the first argument only: cancel, assign and complete each return inside
        // their branch, and any other first word falls through to the mission menu.
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("cancel")) {
                MissionGlobalManager missionGlobalManager = QuestMaster.getInstance().getMissionGlobalManager();
                // A bare "cancel" acts on the sender's own mission, so it needs a Player; the
                // console must name a target instead.
                if (args.length == 1) {
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cConsole must specify a player name."));
                        return true;
                    }
                    Player player = (Player) sender;
                    // While a global mission runs, no player can cancel their own mission here;
                    // both branches refuse and only the wording of the reply differs.
                    if (missionGlobalManager.isGlobalActive()) {
                        if (!player.hasPermission("questmaster.admin") || !player.isOp()) {
                            player.sendMessage(getColoreMessage(QuestMaster.prefix + "&cThis mission is global! You cannot cancel the global mission&c."));
                            return true;
                        } else {
                            player.sendMessage(getColoreMessage(QuestMaster.prefix + "&cThis mission is global! You can only use &6/missions cancel all&c."));
                            return true;
                        }
                    }
                    // Without an active mission there is nothing to save or cancel, so the player
                    // gets the configured "no mission" text instead.
                    if (!progressManager.hasActiveMission(player)) {
                        String message = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsPlayerNotMission();
                        message = safeText(getColoreMessage(message));
                        player.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        return true;
                    }
                    // Progress is saved first and the mission cancelled second; every cancel path
                    // in this command keeps that order.
                    progressManager.saveProgressOnCancel(player);
                    progressManager.cancelMision(player);
                    String message = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsPlayers();
                    message = safeText(getColoreMessage(message));
                    // Chat text is coloured, passed through safeText, then prefixed and coloured
                    // again so the colour codes inside the prefix are translated too.
                    player.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                    return true;
                }
                // With three or more arguments after cancel, none of these branches match and
                // control reaches the menu fallback at the end of the argument handling.
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("all")) {
                        // Mass cancel is admin only; the count reported to the sender is built up
                        // across the global and per-player steps below.
                        if (!requireAdmin(sender)) return true;
                        int count = 0;
                        // Global participants are added to the count before the global mission is
                        // finished, because after finishing their number is no longer taken from
                        // it.
                        if (missionGlobalManager.isGlobalActive()) {
                            count += missionGlobalManager.getParticipants().size();
                            missionGlobalManager.finishGlobalMission();
                        }

                        // Each online player with an active personal mission is cancelled, told
                        // about it, and adds one to the count; players without one are left
                        // untouched and not counted.
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            if (progressManager.hasActiveMission(online)) {
                                progressManager.saveProgressOnCancel(online);
                                progressManager.cancelMision(online);
                                if (missionGlobalManager.isGlobalActive() && missionGlobalManager.isPlayerInGlobal(online.getUniqueId())) {
                                    missionGlobalManager.removePlayerFromGlobal(online.getUniqueId());
                                }
                                String message = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsTarget();
                                message = safeText(getColoreMessage(message));
                                online.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                                count++;
                            }
                        }
                        String message = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsAllOp();
                        // The %count% placeholder is filled before colouring, so the number passes
                        // through the same safeText step as the configured text.
                        message = safeText(getColoreMessage(message.replace("%count%", String.valueOf(count))));
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        return true;
                    } else {
                        // Cancelling someone else's mission needs admin rights and is refused
                        // while a global mission is active.
                        if (!requireAdmin(sender)) return true;
                        if (missionGlobalManager.isGlobalActive()) {
                            sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cThis mission is global! You can only use &6/missions cancel all&c."));
                            return true;
                        }
                        // getPlayerExact matches the full name of an online player only, so
                        // offline or partly typed names end here with "not found".
                        Player target = Bukkit.getPlayerExact(args[1]);
                        if (target == null) {
                            sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cPlayer not found or not online."));
                            return true;
                        }

                        if (!progressManager.hasActiveMission(target)) {
                            String message = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsTargetNotMissionOp();
                            message = safeText(getColoreMessage(message));
                            sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                            return true;
                        }

                        // The mission is read while the target still has active progress, so its
                        // global flag can be checked after the cancel below.
                        Mission mission = progressManager.getProgress(target).getMission();

                        progressManager.saveProgressOnCancel(target);
                        progressManager.cancelMision(target);
                        if (mission.isGlobal()) {
                            if (missionGlobalManager.isGlobalActive() && missionGlobalManager.isPlayerInGlobal(target.getUniqueId())) {
                                missionGlobalManager.removePlayerFromGlobal(target.getUniqueId());
                            }
                        }
                        String message = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsTargetOp();
                        message = safeText(getColoreMessage(message.replace("%player%", target.getName())));
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        // When an admin cancels their own mission, the sender and target are the
                        // same player, so the second notice is skipped to avoid a duplicate
                        // message.
                        if (!target.equals(sender)) {
                            String targetMessage = QuestMaster.getInstance().getConfigManager().getMessageChatCancelMissionsTarget();
                            targetMessage = safeText(getColoreMessage(targetMessage));
                            target.sendMessage(getColoreMessage(QuestMaster.prefix + targetMessage));
                        }
                        return true;
                    }
                }
            }
            // Assign takes exactly two more arguments, a player name or "all", and a mission name
            // looked up through MissionManager.
            if (args[0].equalsIgnoreCase("assign")) {
                if (!requireAdmin(sender)) return true;
                if (args.length != 3) {
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cUsage: /missions assign <player|all> <mission>"));
                    return true;
                }
                String targetArg = args[1];
                String missionName = args[2];
                Mission mission = missionManager.getMissionByName(missionName);
                if (mission == null) {
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cMission &e" + missionName + " &cnot found."));
                    return true;
                }
                // Disabled missions cannot be assigned, even though the lookup above still finds
                // them by name.
                if(!mission.isEnabled()) {
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cThis mission is currently disabled."));
                    return true;
                }

                MissionGlobalManager missionGlobalManager = QuestMaster.getInstance().getMissionGlobalManager();

                // A global mission is started for everyone at once, so naming a single player is
                // rejected before any state changes.
                if (mission.isGlobal() && !targetArg.equalsIgnoreCase("all")) {
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cGlobal missions can only be assigned using &6/missions assign all <mission>"));
                    return true;
                }
                // While a shared-progress global mission runs, only that same mission (matched by
                // id) may be assigned; any other mission is refused.
                if (missionGlobalManager.isGlobalActive()) {
                    Mission activeGlobal = missionGlobalManager.getActiveMission();
                    if (activeGlobal.isSharedProgress() && !mission.getId().equals(activeGlobal.getId())) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cYou cannot assign missions while a shared-progress global mission is active."));
                        return true;
                    }
                }
                if (mission.isGlobal()) {
                    // The online players are copied into a new list so removeIf can filter them
                    // without touching the server's own collection.
                    Collection<Player> participants = new ArrayList<>(Bukkit.getOnlinePlayers());
                    List<Player> originalParticipants = new ArrayList<>(participants);
                    // allCompleted is tested on the unfiltered copy, so it holds only if every
                    // online player has finished the mission; on an empty server allMatch over no
                    // players is true.
                    boolean allCompleted = originalParticipants.stream().allMatch(p -> progressManager.hasCompletedMission(p, mission));
                    // Players already busy with a personal mission, already in the global mission,
                    // or already done with it are dropped; with skip-ops enabled, operators are
                    // dropped next.
                    participants.removeIf(p -> progressManager.hasActiveMission(p) || missionGlobalManager.isPlayerInGlobal(p.getUniqueId()) || progressManager.hasCompletedMission(p, mission));
                    if (QuestMaster.getInstance().getConfigManager().isAssignAllSkipOps()) {
                        participants.removeIf(ServerOperator::isOp);
                    }
                    // Example: three online players, all of whom completed the mission, leave no
                    // participants and allCompleted true, giving the "already completed" message.
                    // If one of them is merely busy, the generic refusal below is sent instead.
                    if (participants.isEmpty() && allCompleted) {
                        String message = QuestMaster.getInstance().getConfigManager().getMessageChatGlobalMissionsAlready();
                        message = getColoreMessage(message);
                        message = safeText(message);
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        return true;
                    }
                    if (participants.isEmpty()) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cYou cannot assign this global mission at the moment."));
                        return true;
                    }

                    // Only the filtered participants join, and the %count% in the confirmation
                    // uses the size of that same filtered list.
                    globalManager.startGlobalMission(mission, participants);

                    String message = mainConfigManager.getMessageChatGlobalMissionsStaredCountPlayers();
                    message = message.replace("%mission%", mission.getName())
                            .replace("%count%", String.valueOf(participants.size()));
                    message = getColoreMessage(message);
                    message = safeText(message);
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                    return true;
                }
                if (targetArg.equalsIgnoreCase("all")) {
                    // Unlike the global path, skip-ops here also skips players who hold the
                    // questmaster.admin permission without being operators.
                    boolean skipOps = mainConfigManager.isAssignAllSkipOps();
                    int count = 0;
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        // A player is skipped when any of these holds, so each player receives at
                        // most one new mission and finished missions are never handed out again.
                        if ((skipOps && (online.isOp() || online.hasPermission("questmaster.admin"))) || progressManager.hasActiveMission(online) || missionGlobalManager.isPlayerInGlobal(online.getUniqueId()) || progressManager.hasCompletedMission(online, mission)) continue;
                        progressManager.startMission(online, mission);
                        // The player's existing boss bar is hidden before a new one is shown from
                        // the progress that startMission just created.
                        BossBarUtils.hideBossBar(online);
                        BossBarUtils.showBossBar(online, progressManager.getProgress(online));
                        String message = mainConfigManager.getMessageChatAssignMissionsPlayers();
                        message = message.replace("%mission%", mission.getName());
                        message = getColoreMessage(message);
                        message = safeText(message);
                        online.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        sendMissionInfo(online, mission);
                        count++;
                    }
                    // The summary to the sender reports how many players actually received the
                    // mission, which can be zero.
                    String message = mainConfigManager.getMessageChatAssignMissionsAllOp();
                    message = message.replace("%count%", String.valueOf(count)).replace("%mission%", mission.getName());
                    message = getColoreMessage(message);
                    message = safeText(message);
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                    return true;
                } else {
                    Player target = Bukkit.getPlayerExact(targetArg);
                    if (target == null) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cPlayer not found or not online."));
                        return true;
                    }
                    // A target who already has a mission is refused rather than having it
                    // replaced, and the same applies if they completed this mission before.
                    if (progressManager.hasActiveMission(target)) {
                        String message = mainConfigManager.getMessageChatAssignMissionsPlayerHasMission();
                        message = message.replace("%player%", target.getName());
                        message = getColoreMessage(message);
                        message = safeText(message);
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        return true;
                    }
                    if (progressManager.hasCompletedMission(target, mission)) {
                        String message = mainConfigManager.getMessageChatAssignMissionsAlready();
                        message = message.replace("%player%", target.getName())
                                .replace("%mission%", mission.getName());
                        message = getColoreMessage(message);
                        message = safeText(message);
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + message));
                        return true;
                    }

                    // After starting, the sender and the target get separate configured messages,
                    // and then the target receives the full mission summary in chat.
                    progressManager.startMission(target, mission);
                    BossBarUtils.hideBossBar(target);
                    BossBarUtils.showBossBar(target, progressManager.getProgress(target));

                    String messageOp = mainConfigManager.getMessageChatAssignMissionsTargetOp();
                    messageOp = messageOp.replace("%player%", target.getName())
                            .replace("%mission%", mission.getName());
                    messageOp = getColoreMessage(messageOp);
                    messageOp = safeText(messageOp);
                    sender.sendMessage(getColoreMessage(QuestMaster.prefix + messageOp));

                    String messagePlayer = mainConfigManager.getMessageChatAssignMissionsPlayers();
                    messagePlayer = messagePlayer.replace("%mission%", mission.getName());
                    messagePlayer = getColoreMessage(messagePlayer);
                    messagePlayer = safeText(messagePlayer);
                    target.sendMessage(getColoreMessage(QuestMaster.prefix + messagePlayer));
                    sendMissionInfo(target, mission);
                    return true;
                }
            }
            // complete opens a menu of completed missions: with no argument for the sender, with
            // "all" for every mission, or with a name for that player.
            if (args[0].equalsIgnoreCase("complete")) {
                if (args.length == 1) {
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cConsole must specify a player name"));
                        return true;
                    }

                    Player player = (Player) sender;
                    openCompletedMissionsGUI(player, player);
                    return true;
                } else if (args.length == 2 && args[1].equalsIgnoreCase("all")) {
                    if (!requireAdmin(sender)) return true;

                    if (!(sender instanceof Player)) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cConsole cannot open GUI."));
                        return true;
                    }

                    Player viewer = (Player) sender;
                    openCompletedMissionsAllGUI(viewer);
                    return true;

                } else if (args.length == 2) {
                    if (!requireAdmin(sender)) return true;
                    Player target = Bukkit.getPlayerExact(args[1]);
                    if (target == null) {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cPlayer not found or not online."));
                        return true;
                    }

                    if (sender instanceof Player) {
                        Player viewer = (Player) sender;
                        openCompletedMissionsGUI(viewer, target);
                    } else {
                        sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cConsole cannot open GUI."));
                    }
                    return true;
                }
                // Reached only with three or more arguments after complete, because every shorter
                // form returns above.
                sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cUsage: /missions complete [player|all]"));
                return true;
            }
            // Any unrecognised first argument opens the mission menu for a player, while the
            // console only gets an error.
            if (sender instanceof Player) {
                Player player = (Player) sender;
                openMissionGUI(player);
            } else {
                sender.sendMessage(getColoreMessage(QuestMaster.prefix + " &cConsole must specify a subcommand."));
            }
            return true;
        }
        // With no arguments, players get the menu and the console gets usage help.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            openMissionGUI(player);
        } else {
            sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&cUsage: /missions cancel [player|all] &aor /missions assign <player> <mission>"));
        }
        return true;
    }

    /**
     * Builds the main menu: unfinished enabled missions first, then completed ones, each as a book
     * whose lore explains the mission.
     */
    public void openMissionGUI(Player player) {
        int missionCount = missionManager.getAllMissions().size();
        // Rounds the mission count up to whole rows of 9 and clamps it to 9..54 slots. Example: 10
        // missions give (10+8)/9 = 2 rows, which is 18 slots; 0 gives 9 and 60 gives 54. Disabled
        // missions are counted here even though the loop skips them.
        int size = Math.max(9, Math.min(((missionCount + 8) / 9) * 9, 54));
        String message = mainConfigManager.getGuiTitleMissions();
        message = getColoreMessage(message);
        message = safeText(message);
        Inventory gui = Bukkit.createInventory(null, size, message);
        List<ItemStack> notCompletedItems = new ArrayList<>();
        List<ItemStack> completedItems = new ArrayList<>();

        for (Mission mission : missionManager.getAllMissions()) {
            if (!mission.isEnabled()) {
                continue;
            }
            boolean completed = progressManager.hasCompletedMission(player, mission);
            ItemStack item;
            // Completed missions appear as enchanted books and the others as plain books, so the
            // two groups can be told apart at a glance.
            if (completed) {
                item = new ItemStack(Material.ENCHANTED_BOOK);
            } else {
                item = new ItemStack(Material.BOOK);
            }

            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(getColoreMessage("&6" + mission.getName()));
            List<String> lore = new ArrayList<>();

            if (completed) {
                lore.add(ChatColor.GREEN + "Mission Completed");
                // An enchantment is added and its lore line hidden by HIDE_ENCHANTS, so the item
                // glows without showing any enchantment text.
                meta.addEnchant(Enchantment.LUCK, 1, true);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            } else {
                String objective;
                // The objective is taken in this order: target item display name, then the item's
                // raw material name, then the formatted entity, then the formatted material, else
                // "None". The menu uses the raw name() here, while sendMissionInfo formats the
                // item type.
                if (mission.getTargetItem() != null) {
                    ItemStack targetItem = mission.getTargetItem();
                    ItemMeta metaObj = targetItem.getItemMeta();
                    if (metaObj != null && metaObj.hasDisplayName()) {
                        objective = metaObj.getDisplayName();
                    } else {
                        objective = targetItem.getType().name();
                    }
                } else if (mission.getTargetEntity() != null) {
                    objective = EnumFormatter.formatEnumName(mission.getTargetEntity());
                } else if (mission.getTargetMaterial() != null) {
                    objective = EnumFormatter.formatEnumName(mission.getTargetMaterial());
                } else {
                    objective = "None";
                }

                List<String> description = mission.getDescriptionMission();
                if (description != null && !description.isEmpty()) {
                    for (String line : description) {
                        lore.add(getColoreMessage(line));
                    }
                }
                lore.add(ChatColor.YELLOW + "Type: " + mission.getType().name());
                lore.add(ChatColor.AQUA + "Objective: " + objective);
                // Enchantment lines from the target item follow the objective, so players can see
                // which enchantments the item needs.
                if (mission.getTargetItem() != null) {
                    List<String> enchLore = ItemLoreUtils.getEnchantmentsLore(mission.getTargetItem());
                    if (!enchLore.isEmpty()) {
                        lore.addAll(enchLore);
                    }
                }
                lore.add(ChatColor.GREEN + "Amount: " + mission.getGoal());
                // The time row appears only for non-global missions with at least one non-zero
                // part, and each part is zero-padded. Example: 1 h, 5 min, 0 s prints "01:05:00".
                boolean hasTime = mission.getTimeHours() > 0 || mission.getTimeMinutes() > 0 || mission.getTimeSeconds() > 0;
                if (!mission.isGlobal() && hasTime) {
                    lore.add(ChatColor.WHITE + "Time: " + String.format("%02d:%02d:%02d", mission.getTimeHours(), mission.getTimeMinutes(), mission.getTimeSeconds()));
                }
                MissionCondition conditions = mission.getConditions();
                if (conditions != null) {
                    lore.add(ChatColor.YELLOW + "Conditions:");
                    for (String line : conditions.getConditions()) {
                        String clean = ChatColor.stripColor(line);
                        // Colour codes are stripped only for this test. Lines mentioning
                        // Enchantments or containing a bullet character are kept without the "- "
                        // prefix, so they are not marked twice.
                        if (clean.contains("Enchantments") || clean.contains("\u2022")) {
                            lore.add(ChatColor.GRAY + line);
                        } else {
                            lore.add(ChatColor.GRAY + "- " + line);
                        }
                    }
                    if (conditions.isAcceptRequired()) {
                        lore.add(getColoreMessage("&8&m------------------------------"));
                        lore.add(ChatColor.RED + "You must meet the conditions to accept");
                        lore.add(getColoreMessage("&8&m------------------------------"));
                    }
                }
                lore.add("");
                // Global missions get a notice that they cannot be accepted, while all others end
                // with a click hint.
                if(mission.isGlobal()){
                    lore.add(getColoreMessage("&8&m------------------------------"));
                    lore.add(ChatColor.RED + "Mission Global - Cannot be accepted");
                    lore.add(getColoreMessage("&8&m------------------------------"));
                }else{
                    lore.add(ChatColor.RED + "Click to accept");
                }
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
            // Items are collected into two lists first so the unfinished ones can be added before
            // the completed ones.
            if (completed) {
                completedItems.add(item);
            } else {
                notCompletedItems.add(item);
            }
        }

        // addItem fills the first free slots, so the inventory shows unfinished missions ahead of
        // completed ones in list order.
        for (ItemStack i : notCompletedItems) {
            gui.addItem(i);
        }
        for (ItemStack i : completedItems) {
            gui.addItem(i);
        }
        player.openInventory(gui);
    }


    /**
     * Shows the target's completed missions to the viewer, who may be another player.
     */
    public void openCompletedMissionsGUI(Player viewer, Player target) {
        // Completed missions are stored by id and resolved back to Mission objects. Ids with no
        // matching mission are skipped but still count toward the inventory size.
        List<String> completedMissions = progressManager.getCompletedMission(target);
        int size = Math.max(9, Math.min(((completedMissions.size() + 8) / 9) * 9, 54));
        String title = mainConfigManager.getGuiTitleCompleted();
        title = getColoreMessage(title);
        // The target's name is inserted after safeText, so the name itself does not pass through
        // that step.
        title = safeText(title).replace("%player%", target.getName());
        Inventory gui = Bukkit.createInventory(null, size, title);
        for (String missionId : completedMissions) {
            Mission mission = missionManager.getMissionById(missionId);
            if (mission == null) continue;
            ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(getColoreMessage("&a" + mission.getName()));
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GREEN + "Mission Completed");
            List<String> description = mission.getDescriptionMission();
            if (description != null && !description.isEmpty()) {
                for (String line : description) {
                    // Description lines are prefixed with gray but, unlike in the main menu, not
                    // passed through getColoreMessage, so any & codes in them stay as written.
                    lore.add(ChatColor.GRAY + line);
                }
            }

            meta.setLore(lore);
            item.setItemMeta(meta);
            gui.addItem(item);
        }
        viewer.openInventory(gui);
    }

    /**
     * Lists every mission, enabled or not, with the names of the players who completed it, so the
     * inventory size follows the total mission count.
     */
    public void openCompletedMissionsAllGUI(Player viewer) {
        Collection<Mission> allMissions = missionManager.getAllMissions();
        int size = Math.max(9, Math.min(((allMissions.size() + 8) / 9) * 9, 54));
        String title = mainConfigManager.getGuiTitleCompletedAll();
        title = getColoreMessage(title);
        title = safeText(title);

        Inventory gui = Bukkit.createInventory(null, size, title);
        for (Mission mission : allMissions) {
            ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(getColoreMessage("&e" + mission.getName()));

            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.YELLOW + "Completed by:");

            List<String> completedPlayers = progressManager.getPlayersWhoCompletedMission(mission.getId());
            // A null or empty list of completers both end up as the single "Nobody yet" line.
            if (completedPlayers != null && !completedPlayers.isEmpty()) {
                for (String playerName : completedPlayers) {
                    lore.add(ChatColor.GREEN + " - " + playerName);
                }
            } else {
                lore.add(ChatColor.GRAY + " - Nobody yet");
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
            gui.addItem(item);
        }
        viewer.openInventory(gui);
    }

    /**
     * Prints a framed summary between two border lines: an optional header, the objective with
     * %objective% and %goal% filled in, then the description and conditions. A config text that is
     * null or empty is skipped, but the border itself is not checked.
     */
    public static void sendMissionInfo(Player player, Mission mission) {
        player.sendMessage(getColoreMessage(QuestMaster.getInstance().getConfigManager().getMissionBorder()));
        String normal = QuestMaster.getInstance().getConfigManager().getNormalMission();
        if(normal != null && !normal.isEmpty()){
            player.sendMessage(getColoreMessage(normal));
        }
        String objective;
        if (mission.getTargetItem() != null) {
            ItemStack targetItem = mission.getTargetItem();
            ItemMeta metaObj = targetItem.getItemMeta();
            if (metaObj != null && metaObj.hasDisplayName()) {
                objective = metaObj.getDisplayName();
            } else {
                objective = EnumFormatter.formatEnumName(targetItem.getType());
            }
        } else if (mission.getTargetEntity() != null) {
            objective = EnumFormatter.formatEnumName(mission.getTargetEntity());
        } else if (mission.getTargetMaterial() != null) {
            objective = EnumFormatter.formatEnumName(mission.getTargetMaterial());
        } else {
            objective = "None";
        }

        String objectiveMsg = QuestMaster.getInstance().getConfigManager().getObjective();
        if(objectiveMsg != null && !objectiveMsg.isEmpty()){
            player.sendMessage(getColoreMessage(objectiveMsg.replace("%objective%", objective).replace("%goal%", String.valueOf(mission.getGoal()))));
        }

        List<String> description = mission.getDescriptionMission();
        if (description != null && !description.isEmpty()) {
            String title = QuestMaster.getInstance().getConfigManager().getDescription();
            if (title != null && !title.isEmpty()) {
                player.sendMessage(getColoreMessage(title));
            }

            for (String line : description) {
                if (line != null && !line.isEmpty()) {
                    player.sendMessage(getColoreMessage(line));
                }
            }
        }

        MissionCondition conditions = mission.getConditions();
        // The conditions block, with its title, is sent only when the formatted conditions list is
        // not empty, and blank lines inside it are skipped.
        if (conditions != null && !conditions.getFormattedConditions().isEmpty()) {
            String conditionsTitle = QuestMaster.getInstance().getConfigManager().getConditions();
            if (conditionsTitle != null && !conditionsTitle.isEmpty()) {
                player.sendMessage(getColoreMessage(conditionsTitle));
            }

            for (String line : conditions.getFormattedConditions()) {
                if (line != null && !line.isEmpty()) {
                    player.sendMessage(getColoreMessage(line));
                }
            }
        }
        player.sendMessage(getColoreMessage(QuestMaster.getInstance().getConfigManager().getMissionBorder()));
    }

    /**
     * Returns true if the sender has either the questmaster.admin permission or operator status;
     * otherwise it sends the denial message itself, so callers only need to return.
     */
    private boolean requireAdmin(CommandSender sender) {
        if (!sender.hasPermission("questmaster.admin") && !sender.isOp()) {
            sender.sendMessage(getColoreMessage(QuestMaster.prefix + "&c\u2716 You don't have permission to use this command."));
            return false;
        }
        return true;
    }
}
