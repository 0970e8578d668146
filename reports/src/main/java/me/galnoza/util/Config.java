package me.galnoza.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Config extends YamlConfiguration {

	private final File file;
	private final boolean fromResource;
	private JavaPlugin plugin;

	/**
	 * With fromResource, a missing file is made from the plugin jar's resource of the same file
	 * name; without it, it starts empty.
	 */
	public Config(File file, boolean fromResource) {
		this.file = file;
		this.fromResource = fromResource;
	}

	/**
	 * Must be called before createIfNonexistant when fromResource is set, since the default file
	 * is read from this plugin's jar.
	 */
	public Config setPlugin(JavaPlugin plugin) {
		this.plugin = plugin;
		return this;
	}

	public Config createIfNonexistant() {
		if (!file.exists()) {
			try {
				// Parent folders come first, because both Files.copy and createNewFile fail when
				// the folder is missing.
				file.getParentFile().mkdirs();
				if (fromResource) {
					try (InputStream resource = plugin.getResource(file.getName())) {
						Files.copy(resource, file.toPath());
					}
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return this;
	}

	/**
	 * A file that cannot be read or parsed throws an unchecked exception, and the values loaded
	 * before stay.
	 */
	public Config reload() {
		try {
			load(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public String getMessage(String path) {
		// & codes become chat color codes, so "&cNo" is sent as a red "No".
		return ChatColor.translateAlternateColorCodes('&', getString(path));
	}

}
