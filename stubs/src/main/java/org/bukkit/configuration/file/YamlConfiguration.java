// Stand-in of Bukkit's YamlConfiguration: loads and saves a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	/** A missing file gives an empty configuration; one that cannot be loaded is logged. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		try {
			if (file.exists()) {
				configuration.load(file);
			}
		} catch (IOException | RuntimeException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return configuration;
	}

	/**
	 * The file is parsed before any value changes, so one that cannot be read (IOException) or
	 * parsed (SnakeYAML's unchecked YAMLException, or a ClassCastException when it holds no map)
	 * keeps the values loaded before.
	 */
	public void load(File file) throws IOException {
		// A file not holding a map gives a ClassCastException here, where Bukkit throws
		// InvalidConfigurationException.
		Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
		values = loaded != null ? loaded : new LinkedHashMap<>();
	}

	/** With copyDefaults on, the top-level defaults not set yet are written too. */
	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), header + new Yaml(dumperOptions).dump(values));
	}

	public YamlConfigurationOptions options() {
		return options;
	}
}
