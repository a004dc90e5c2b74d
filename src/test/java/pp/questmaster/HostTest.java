package pp.questmaster;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;

import host.ConsoleHost;

/**
 * Starts the plug-in in the stand-in server from an empty plugins folder and drives it with the
 * console host's lines, reading what players and the console are shown.
 */
abstract class HostTest {

    static final Path DATA = Path.of("plugins", "QuestMaster");
    Server server;
    ConsoleHost host;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void startEmpty() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        start();
    }

    void start() throws ReflectiveOperationException {
        server = new Server();
        server.out = new PrintStream(out, true, StandardCharsets.UTF_8);
        Bukkit.setServer(server);
        host = new ConsoleHost(server);
        server.enablePlugin();
    }

    /** Stops the plug-in and starts it again on the same files, as a server restart does. */
    void restart() throws ReflectiveOperationException {
        server.disablePlugin();
        start();
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        return shown(() -> {
            for (String line : lines) host.line(line);
        });
    }

    /** What the action printed. */
    String shown(Runnable action) {
        out.reset();
        action.run();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Writes missions/test.yml with these entries under missions: and reloads. */
    void missions(String... entries) throws IOException {
        Files.writeString(DATA.resolve("missions/test.yml"), "missions:\n  " + String.join("\n  ", entries) + "\n");
        run("/qm reload");
    }

    void setConfig(String path, Object value) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(DATA.resolve("config.yml").toFile());
        config.set(path, value);
        config.save(DATA.resolve("config.yml").toFile());
        run("/qm reload");
    }

    String file(String name) throws IOException {
        return Files.readString(DATA.resolve(name));
    }

    Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    /** Opens the player's missions menu and clicks the named mission. */
    String accept(String player, String mission) {
        Matcher slot = Pattern.compile("slot (\\d+): 1 x " + Pattern.quote(mission) + " \\(").matcher(run(player + " /missions"));
        assertTrue(slot.find(), mission + " is not in the menu");
        return run("click " + player + " " + slot.group(1));
    }

    static void assertShown(String shown, String... texts) {
        for (String text : texts) assertTrue(shown.contains(text), "not shown: " + text + "\n--- shown:\n" + shown);
    }

    static void assertNotShown(String shown, String... texts) {
        for (String text : texts) assertTrue(!shown.contains(text), "shown: " + text + "\n--- shown:\n" + shown);
    }
}
