/*
 * Stand-in of Bukkit 1.8's YamlConfiguration, on SnakeYAML: sections become YAML mappings and ItemStacks mappings
 * marked "==", and back again when read.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Any map holding ItemStack.SERIALIZED_TYPE_KEY is handed to ItemStack.deserialize whatever type
 * it names, where Bukkit looks the named type up among its ConfigurationSerializable classes.
 */
public class YamlConfiguration extends FileConfiguration {
    private static final Yaml YAML;

    static {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        YAML = new Yaml(options);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                // A load failure is only printed to standard error, where Bukkit logs it through
                // its logger.
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        String dump = YAML.dump(toYaml(this));
        return "{}\n".equals(dump) ? "" : dump;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = YAML.load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        map.clear();
        if (root instanceof Map) {
            ((Map<?, ?>) root).forEach((key, value) -> map.put(String.valueOf(key), fromYaml(value)));
        } else if (root != null) {
            throw new InvalidConfigurationException("Top level is not a mapping", null);
        }
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection) {
            ConfigurationSection section = (ConfigurationSection) value;
            Map<String, Object> out = new LinkedHashMap<>();
            section.getKeys(false).forEach(key -> out.put(key, toYaml(section.get(key))));
            return out;
        }
        if (value instanceof ItemStack) {
            return ((ItemStack) value).serialize();
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            ((List<?>) value).forEach(element -> out.add(toYaml(element)));
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<?, ?> source = (Map<?, ?>) value;
            if (source.containsKey(ItemStack.SERIALIZED_TYPE_KEY)) {
                return ItemStack.deserialize((Map<String, Object>) source);
            }
            ConfigurationSection section = new ConfigurationSection();
            source.forEach((key, child) -> section.set(String.valueOf(key), fromYaml(child)));
            return section;
        }
        return value;
    }
}
