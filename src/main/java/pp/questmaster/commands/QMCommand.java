/*
 * Handles the /questmaster admin command: with no arguments it prints help, otherwise it requires
 * the questmaster.admin permission and dispatches on the first argument. The subcommands reload
 * configuration, toggle debug mode, give an item, save the held item to YAML, or enable and
 * disable a mission. Item giving resolves an id through loadAnyItem, which checks a built-in item,
 * then the item manager, then the save folder, so files written by saveitem can be given by their
 * file name. Enabling or disabling edits the mission YAML on disk and then reloads missions so the
 * change takes effect.
 */
package pp.questmaster.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

import pp.questmaster.QuestMaster;
import pp.questmaster.config.MainConfigManager;
import pp.questmaster.managers.ItemManager;
import pp.questmaster.managers.MissionManager;
import pp.questmaster.utils.messageUtils;

public class QMCommand implements CommandExecutor {

    private final QuestMaster plugin;
    private final MainConfigManager mainConfigManager;
    /**
     * Relative path, so it resolves against the server's working directory rather than the plugin
     * data folder used for missions; saveitem writes here and loadAnyItem reads from here, so both
     * must keep the same location.
     */
    private static final File SAVE_ITEMS_FOLDER = new File("plugins/QuestMaster/SaveItems");

    public QMCommand(QuestMaster plugin, MainConfigManager mainConfigManager) {
        this.plugin = plugin;
        this.mainConfigManager = mainConfigManager;

        // Registration happens in the constructor, so creating one instance during plugin startup
        // is all the wiring this command needs.
        plugin.getCommand("questmaster").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Help comes before the permission check, so any sender can run the bare command; help
        // itself hides the admin lines from senders without the permission.
        if (args.length == 0) {
            help(sender);
            return true;
        }

        if (!sender.hasPermission("questmaster.admin")) {
            noPermission(sender);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {

            // Runs four reload steps in this order, ending with the items; the debug count below
            // is read after the missions have been reloaded.
            plugin.getConfigManager().reloadConfig();
            MissionManager.getInstance().reloadMissions();
            QuestMaster.getInstance().getConfigManager().reload();
            ItemManager.loadAllItems();

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&aMissions reloaded correctly"));

            if (plugin.isDebugMode()) {
                sender.sendMessage(messageUtils.getColoreMessage(
                        "&b[DEBUG] Loaded &f" +
                                plugin.getMissionManager().getAllMissions().size() +
                                " &bmissions."));
            }

            return true;
        }

        if (args[0].equalsIgnoreCase("debug")) {

            // The flag is flipped first and read back for the message, so the message reports the
            // new state.
            plugin.setDebugMode(!plugin.isDebugMode());

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&eMode debug: " +
                            (plugin.isDebugMode() ? "&aACTIVATED" : "&cDEACTIVATED")));

            return true;
        }

        if (args[0].equalsIgnoreCase("item")) {

            if (args.length < 2) {
                sender.sendMessage(messageUtils.getColoreMessage(
                        "&cUsage: &f/qm item <itemId> [player]"));
                return true;
            }

            Player target;

            // A third argument names the recipient, as in /qm item sword Steve; with only two
            // arguments the sender receives the item, which a console cannot do.
            if (args.length >= 3) {

                target = Bukkit.getPlayer(args[2]);

                if (target == null) {
                    sender.sendMessage(messageUtils.getColoreMessage(
                            "&cPlayer not found."));
                    return true;
                }

            } else {

                if (!(sender instanceof Player)) {
                    sender.sendMessage(messageUtils.getColoreMessage(
                            "&cConsole must specify a player."));
                    return true;
                }

                target = (Player) sender;
            }

            String itemId = args[1];

            ItemStack item = loadAnyItem(itemId);

            if (item == null) {

                sender.sendMessage(messageUtils.getColoreMessage(
                        "&cItem not found: &f" + itemId));

                return true;
            }

            // With a free slot, addItem returns whatever did not fit, and that remainder is
            // dropped at the player's feet. With no free slot the whole stack is dropped, even if
            // part of it could have merged into an existing stack.
            if (target.getInventory().firstEmpty() != -1) {
                target.getInventory().addItem(item).values().forEach(left -> target.getWorld().dropItem(target.getLocation(), left));
            } else {
                target.getWorld().dropItem(target.getLocation(), item);
            }

            // Decided by argument count, not by who the target is, so a player who names
            // themselves as the third argument gets both the giver and the receiver messages.
            boolean selfGive = args.length < 3;

            if (selfGive) {

                sender.sendMessage(messageUtils.getColoreMessage(
                        "&aYou received the item '&e"
                                + itemId +
                                "&a'."));

            } else {

                sender.sendMessage(messageUtils.getColoreMessage(
                        "&aItem '&e"
                                + itemId +
                                "&a' given to &e"
                                + target.getName() +
                                "&a."));

                target.sendMessage(messageUtils.getColoreMessage(
                        "&aYou received the item '&e"
                                + itemId +
                                "&a'."));
            }

            return true;
        }

        if (args[0].equalsIgnoreCase("saveitem")) {

            if (!(sender instanceof Player)) {
                sender.sendMessage(messageUtils.getColoreMessage(
                        "&cOnly players can use this command."));
                return true;
            }

            // Exactly one name is accepted and it becomes the file name, so /qm saveitem blade
            // writes blade.yml and /qm item blade can later read it back.
            if (args.length != 2) {
                sender.sendMessage(messageUtils.getColoreMessage(
                        "&cUsage: &f/qm saveitem <name>"));
                return true;
            }

            Player player = (Player) sender;
            ItemStack hand = player.getItemInHand();

            if (hand == null || hand.getType() == Material.AIR) {
                player.sendMessage(messageUtils.getColoreMessage(
                        "&cYou must hold an item."));
                return true;
            }

            if (!SAVE_ITEMS_FOLDER.exists()) {
                SAVE_ITEMS_FOLDER.mkdirs();
            }

            File file = new File(SAVE_ITEMS_FOLDER, args[1] + ".yml");

            // Existing files are never overwritten; the player has to choose another name.
            if (file.exists()) {
                player.sendMessage(messageUtils.getColoreMessage(
                        "&cThat item already exists."));
                return true;
            }

            YamlConfiguration config = new YamlConfiguration();
            // ItemStack is configuration-serializable, so the whole stack, meta included, is
            // stored under the single key item, which is the key loadAnyItem reads.
            config.set("item", hand);

            try {

                config.save(file);

                player.sendMessage(messageUtils.getColoreMessage(
                        "&aItem saved as &e" + args[1] + ".yml"));

            } catch (IOException e) {

                e.printStackTrace();

                player.sendMessage(messageUtils.getColoreMessage(
                        "&cError saving item."));
            }

            return true;
        }

        // Any first argument other than the subcommands handled above, enable or disable ends
        // here.
        if (!args[0].equalsIgnoreCase("enable") &&
                !args[0].equalsIgnoreCase("disable")) {

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&cUnknown command."));

            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(messageUtils.getColoreMessage(
                    "&cUsage: &f/questmaster <enable|disable> <missionId>"));
            return true;
        }

        String missionId = args[1];
        boolean enable = args[0].equalsIgnoreCase("enable");

        // Mission files live under the plugin data folder, unlike saved items.
        File missionsFolder = new File(plugin.getDataFolder(), "missions");

        if (!missionsFolder.exists()) {
            sender.sendMessage(messageUtils.getColoreMessage(
                    "&cMissions folder not found."));
            return true;
        }

        boolean updated = false;

        // Update the first mission file that defines this mission id
        for (File file : missionsFolder.listFiles((dir, name) -> name.endsWith(".yml"))) {

            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

            // Files without the id are skipped. For /questmaster disable daily, the first file
            // containing missions.daily gets missions.daily.enabled set to false.
            if (!config.contains("missions." + missionId)) continue;

            config.set("missions." + missionId + ".enabled", enable);

            try {
                config.save(file);
                updated = true;
            } catch (Exception e) {
                e.printStackTrace();
                sender.sendMessage(messageUtils.getColoreMessage(
                        "&cError saving mission."));
                // A failed save returns at once, which skips the mission reload below and leaves
                // all other files untouched.
                return true;
            }

            break;
        }

        if (!updated) {
            sender.sendMessage(messageUtils.getColoreMessage(
                    "&cMission not found: &f" + missionId));
            return true;
        }

        // The reload runs after the write so the in-memory missions pick up the new enabled value.
        MissionManager.getInstance().reloadMissions();

        sender.sendMessage(messageUtils.getColoreMessage(
                "&aMission &e" + missionId + " &ahas been "
                        + (enable ? "enabled" : "disabled") + "."));

        return true;
    }

    // Looks up the built-in item first, then managed items, then items saved with /qm saveitem
    private ItemStack loadAnyItem(String itemId) {

        // The built-in id is matched case-insensitively and wins over any managed or saved item
        // with the same name.
        if (itemId.equalsIgnoreCase("zy-armor")) {
            return createZyArmor();
        }

        ItemStack item = ItemManager.loadItem(itemId);

        if (item != null) {
            return item;
        }

        File file = new File(SAVE_ITEMS_FOLDER, itemId + ".yml");

        if (file.exists()) {

            YamlConfiguration config =
                    YamlConfiguration.loadConfiguration(file);

            // Yields null when the key is absent or does not hold an ItemStack, and the caller
            // reports that as item not found.
            return config.getSerializable("item", ItemStack.class);
        }

        return null;
    }

    /**
     * Builds a fixed iron chestplate with hidden attributes, a formatted display name, seven lore
     * lines and a damage value of 250.
     */
    private static ItemStack createZyArmor() {

        ItemStack item = new ItemStack(Material.IRON_CHESTPLATE);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {

            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

            meta.setDisplayName("§e§kThe Zy-armor");

            List<String> lore = new ArrayList<>();

            lore.add("§7=========================");
            lore.add("§b§kZypher armor");
            lore.add("§bZypher armor");
            lore.add("§5§kGOOD, GOOD.");
            lore.add("§bWho hacked this plugin...");
            lore.add("§b§kWho hacked this plugin...");
            lore.add("§7=========================");

            meta.setLore(lore);

            item.setItemMeta(meta);
        }

        // getItemMeta returns a copy, so the damage is set on a fresh copy that already carries
        // the name and lore applied above, and then written back with setItemMeta.
        if (item.getItemMeta() instanceof Damageable) {

            Damageable dmg =
                    (Damageable) item.getItemMeta();

            dmg.setDamage(250);
            item.setItemMeta((ItemMeta) dmg);
        }

        return item;
    }

    private void noPermission(CommandSender sender){
        sender.sendMessage(
                messageUtils.getColoreMessage(
                        "&c✖ You don't have permission to use this command."
                )
        );
    }

    public void help(CommandSender sender){

        sender.sendMessage(messageUtils.getColoreMessage(
                "&e&l======= &e&lQUEST&6&lMASTER &e&lCOMM&6&lANDS &e&l======="));

        sender.sendMessage(messageUtils.getColoreMessage(
                "&6• &f/missions &7- &aOpen the missions menu."));

        sender.sendMessage(messageUtils.getColoreMessage(
                "&6• &f/missions complete &7- &aOpen the completed missions menu"));

        sender.sendMessage(messageUtils.getColoreMessage(
                "&6• &f/missions cancel &7- &aCancel your active mission"));

        // Admin lines are shown only to holders of the same permission that onCommand requires for
        // every subcommand.
        if (sender.hasPermission("questmaster.admin")) {

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&6• &f/missions assign <player|all> <mission> &7- &aAssign a mission."));

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&6• &f/questmaster reload &7- &aReload the plugin configuration."));

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&6• &f/questmaster debug &7- &aToggle debug mode."));

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&6• &f/questmaster <enable|disable> <mission> &7- &aEnable or disable a mission."));

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&6• &f/qm item <item> [player] &7- &aGive a saved item."));

            sender.sendMessage(messageUtils.getColoreMessage(
                    "&6• &f/qm saveitem <name> &7- &aSave the item in your hand."));
        }

        sender.sendMessage(messageUtils.getColoreMessage(
                "&e&l============================================="));
    }

}
