// Stand-in for the Bukkit API, which a real server provides: only what the plug-in and the console host use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration read from and written to a YAML file with SnakeYAML. An ItemStack is written
 * as a map tagged "==" and read back as an ItemStack.
 */
public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) return new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException | RuntimeException e) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Malformed YAML throws out of this overload here, where Bukkit logs the error and returns
        // an empty configuration.
        Object root = new Yaml().load(reader);
        if (root instanceof Map<?, ?> values) fill(config, values);
        return config;
    }

    @SuppressWarnings("unchecked")
    private static void fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Any map holding the == key becomes an ItemStack here, whatever class it names, where
            // Bukkit looks the named class up among its registered serializable types.
            if (value instanceof Map<?, ?> map && map.containsKey("==")) {
                value = ItemStack.deserialize((Map<String, Object>) map);
            } else if (value instanceof Map<?, ?> map) {
                ConfigurationSection child = new ConfigurationSection();
                fill(child, map);
                value = child;
            }
            section.set(String.valueOf(entry.getKey()), value);
        }
    }

    private static Object plain(Object value) {
        if (value instanceof ItemStack item) return item.serialize();
        if (!(value instanceof ConfigurationSection section)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        section.getValues(false).forEach((key, child) -> map.put(key, plain(child)));
        return map;
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return map.isEmpty() ? "" : new Yaml(options).dump(plain(this));
    }

    @Override
    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
