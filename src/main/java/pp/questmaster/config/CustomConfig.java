package pp.questmaster.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin data folder. registerConfig copies the bundled file there when it
 * is missing and loads it; getConfig returns null until then. MainConfigManager passes no folder
 * and newFile false, so the file always comes from the bundled copy.
 */
public class CustomConfig {

    private final String fileName;
    private final JavaPlugin plugin;
    private File file;
    private FileConfiguration fileConfiguration;

    public CustomConfig(String fileName, String folderName, JavaPlugin plugin, boolean newFile) {
        this.fileName = fileName;
        this.plugin = plugin;
    }

    public void registerConfig() {
        file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    // Vuelve a leer el archivo
    public void reloadConfig() {
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }
}
