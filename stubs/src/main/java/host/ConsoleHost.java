// Stand-in for the server that loads the plug-in: a console host over the stand-in Bukkit API of
// stubs/. It enables the plug-in that plugin.yml names and turns typed lines into commands,
// joins and gameplay events; it holds no rule of the plug-in's own.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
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
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import voiidstudios.vct.api.Timer;

public class ConsoleHost {

    private final Server server;
    /** Blocks and mobs named in lines, so that the same one can be used again. */
    private final Map<String, Block> blocks = new HashMap<>();
    private final Map<String, LivingEntity> mobs = new HashMap<>();
    private int placedBlocks;

    public ConsoleHost(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        // Server is an interface in Bukkit that the server software implements; in this stub it is
        // a class built here, and the plug-in is enabled by this call rather than by a plugin
        // loader.
        Server server = new Server();
        Bukkit.setServer(server);
        server.enablePlugin();
        ConsoleHost host = new ConsoleHost(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && host.line(line)) {
            server.out.flush();
        }
        server.disablePlugin();
    }

    /** Runs one typed line; false once the line is stop. */
    public boolean line(String line) {
        String[] w = line.trim().split("\\s+");
        if (line.isBlank() || w[0].startsWith("#")) return true;
        server.out.println("> " + line.trim());
        try {
            if (w[0].startsWith("/")) {
                server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
                return true;
            }
            if (w[0].equals("stop")) return false;
            if (w[0].equals("join")) {
                Player player = server.addPlayer(w[1], w.length > 2 && w[2].equals("op"));
                // Bukkit's PlayerJoinEvent also takes a join message; this stub builds the event
                // from the player alone.
                call(new PlayerJoinEvent(player));
                return true;
            }
            if (w[0].equals("wait")) {
                for (int i = 0; i < Integer.parseInt(w[1]) * 20; i++) server.tick();
                return true;
            }
            if (w[0].equals("time") || w[0].equals("weather")) {
                org.bukkit.World world = server.getWorld(w[1]);
                if (w[0].equals("time")) world.setTime(Long.parseLong(w[2]));
                else {
                    world.setStorm(!w[2].equals("clear"));
                    world.setThundering(w[2].equals("thunder"));
                }
                return true;
            }
            if (w[0].equals("vct")) {
                Timer timer = Timer.getRunning();
                if (timer == null) server.show("console", "No countdown timer is running.");
                else if (w[1].equals("pause")) timer.pause();
                else timer.resume();
                return true;
            }
            Player player = Bukkit.getPlayerExact(w[w.length > 1 && w[1].startsWith("/") ? 0 : 1]);
            if (player == null) {
                server.show("console", "Unknown line, or that player is not online: " + line.trim());
                return true;
            }
            if (w[1].startsWith("/")) {
                server.dispatchCommand(player, line.substring(line.indexOf('/') + 1).trim());
                return true;
            }
            String target = w.length > 2 ? w[2] : "";
            String name = w.length > 3 ? w[3] : null;
            switch (w[0]) {
                case "quit" -> {
                    call(new PlayerQuitEvent(player));
                    // Bukkit's Player has no setOnline, since a real player goes offline by
                    // disconnecting; this stub imitates that by clearing the flag after the quit
                    // event.
                    player.setOnline(false);
                }
                case "click" -> {
                    if (player.getOpenInventory() == null) server.show(player.getName(), "has no menu open");
                    else call(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(target)));
                }
                case "break" -> call(new BlockBreakEvent(block(player, name, material(target)), player));
                case "place" -> call(new BlockPlaceEvent(block(player, name, material(target)), player));
                case "kill" -> {
                    LivingEntity mob = mob(player, name, target);
                    mob.setKiller(player);
                    call(new EntityDeathEvent(mob));
                }
                case "craft" -> {
                    // craft <player> <result> [amount] [shift <stack> ...]: the grid holds the given stacks
                    int shift = Arrays.asList(w).indexOf("shift");
                    int amount = w.length > 3 && shift != 3 ? Integer.parseInt(w[3]) : 1;
                    ItemStack[] grid = new ItemStack[shift < 0 ? 1 : w.length - shift - 1];
                    for (int i = 0; i < grid.length; i++) {
                        grid[i] = new ItemStack(Material.IRON_INGOT, shift < 0 ? 1 : Integer.parseInt(w[shift + 1 + i]));
                    }
                    call(new CraftItemEvent(player, new ItemStack(material(target), amount), grid, shift >= 0));
                }
                case "pickup" -> call(new EntityPickupItemEvent(player,
                        new Item(new ItemStack(material(target), name == null ? 1 : Integer.parseInt(name)), player.getLocation())));
                case "consume" -> call(new PlayerItemConsumeEvent(player, new ItemStack(material(target))));
                case "fish" -> {
                    Material caught = Material.matchMaterial(target);
                    if (caught != null) call(new PlayerFishEvent(player, new Item(new ItemStack(caught), player.getLocation()), PlayerFishEvent.State.CAUGHT_FISH));
                    else call(new PlayerFishEvent(player, mob(player, name, target), PlayerFishEvent.State.CAUGHT_ENTITY));
                }
                case "smelt" -> {
                    // smelt <player> <result> <amount> [furnace]: the furnace smelts, then the player takes the amount out
                    Block furnace = block(player, w.length > 4 ? w[4] : "furnace", Material.FURNACE);
                    call(new FurnaceSmeltEvent(furnace, new ItemStack(material(target))));
                    call(new FurnaceExtractEvent(player, furnace, Integer.parseInt(name)));
                }
                case "breed" -> call(new EntityBreedEvent(mob(player, name, target), player));
                case "tame" -> call(new EntityTameEvent(mob(player, name, target), player));
                case "shoot" -> call(new ProjectileLaunchEvent(target.equalsIgnoreCase("ENDER_PEARL")
                        ? new EnderPearl(player) : new Projectile(EntityType.valueOf(target.toUpperCase()), player)));
                case "shootblock" -> call(new ProjectileHitEvent(new Projectile(EntityType.ARROW, player), block(player, name, material(target))));
                case "shootmob" -> call(new EntityDamageByEntityEvent(new Projectile(EntityType.ARROW, player), mob(player, name, target)));
                case "interact" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(player, name, material(target)), EquipmentSlot.HAND));
                case "interactmob" -> call(new PlayerInteractEntityEvent(player, mob(player, name, target), EquipmentSlot.HAND));
                case "level" -> player.setLevel(Integer.parseInt(target));
                case "world" -> {
                    Location at = player.getLocation();
                    player.setLocation(new Location(server.getWorld(target), at.x(), at.y(), at.z()));
                }
                case "biome" -> player.getLocation().getBlock().setBiome(Biome.valueOf(target.toUpperCase()));
                case "hand" -> player.getInventory().setItemInMainHand(stack(target, name));
                case "offhand" -> player.getInventory().setItemInOffHand(stack(target, name));
                case "give" -> player.getInventory().addItem(stack(target, name));
                case "inv" -> {
                    server.show(player.getName(), "level " + player.getLevel() + ", exp " + player.getTotalExperience()
                            + ", off hand: " + player.getInventory().getItemInOffHand());
                    ItemStack[] contents = player.getInventory().getContents();
                    for (int slot = 0; slot < contents.length; slot++) {
                        if (contents[slot] != null) server.show(player.getName(), "  inventory " + slot + ": " + contents[slot]);
                    }
                }
                default -> server.show("console", "Unknown line: " + line.trim());
            }
        } catch (RuntimeException e) {
            server.show("console", "Could not run the line (" + e + "); see the README for its form.");
        }
        return true;
    }

    private void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new IllegalArgumentException("unknown material " + name);
        return material;
    }

    private static ItemStack stack(String material, String amount) {
        return new ItemStack(material(material), amount == null ? 1 : Integer.parseInt(amount));
    }

    /** The named block, or a new one, of that material, in the player's world. */
    private Block block(Player player, String name, Material type) {
        Block block = name != null ? blocks.get(name) : null;
        if (block == null) {
            block = new Location(player.getWorld(), ++placedBlocks, 64, 8).getBlock();
            if (name != null) blocks.put(name, block);
        }
        block.setType(type);
        return block;
    }

    /** The named mob, or a new one, of that type. */
    private LivingEntity mob(Player player, String name, String type) {
        LivingEntity mob = name != null ? mobs.get(name) : null;
        if (mob == null) {
            // LivingEntity is an interface in Bukkit, where mobs are spawned through a World; this
            // stub constructs one directly.
            mob = new LivingEntity(EntityType.valueOf(type.toUpperCase()), player.getLocation());
            if (name != null) mobs.put(name, mob);
        }
        return mob;
    }
}
