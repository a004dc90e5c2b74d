package pp.questmaster.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin data folder, or in a subfolder of it. registerConfig creates the
 * file when it is missing (a copy of the bundled file, or an empty one when newFile is true) and
 * loads it; getConfig returns null until then.
 */
public class CustomConfig {

    private final String fileName;
    private final String folderName;
    private final JavaPlugin plugin;
    private final boolean newFile;
    private File file;
    private FileConfiguration fileConfiguration;

    public CustomConfig(String fileName, String folderName, JavaPlugin plugin, boolean newFile) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.plugin = plugin;
        this.newFile = newFile;
    }

    public void registerConfig() {
        File folder = folderName != null ? new File(plugin.getDataFolder(), folderName) : plugin.getDataFolder();
        file = new File(folder, fileName);

        if (!file.exists()) {
            if (newFile) {
                try {
                    folder.mkdirs();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                plugin.saveResource(folderName != null ? folderName + "/" + fileName : fileName, false);
            }
        }

        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    // Vuelve a leer el archivo
    public void reloadConfig() {
        if (file == null) return;
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }
}
