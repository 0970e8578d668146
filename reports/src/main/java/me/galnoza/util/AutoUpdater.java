package me.galnoza.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

import org.bukkit.Bukkit;

public class AutoUpdater {

	/**
	 * Where a resource's latest jar is downloaded from; %s is the resource id.
	 */
	public static String download_url = "https://api.spiget.org/v2/resources/%s/download";

	/**
	 * Saves the latest jar into the server's update folder as name.jar, where the server installs
	 * it on its next start. It logs the outcome and never throws; a failed download leaves no file.
	 */
	public static void downloadLatest(String name, String id) {
		File updateFolder = Bukkit.getUpdateFolderFile();
		// The download goes to a .part file first, so a half-written jar is never left under
		// name.jar for the server to install.
		File part = new File(updateFolder, name + ".jar.part");
		try {
			updateFolder.mkdirs();
			try (InputStream in = new URL(String.format(download_url, id)).openStream()) {
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			File jar = new File(updateFolder, name + ".jar");
			// REPLACE_EXISTING lets a newer download overwrite a jar already waiting in the update
			// folder from an earlier run.
			Files.move(part.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Bukkit.getLogger().info(String.format("Downloaded the latest %s into %s; it is installed on the next restart.", name, jar));
		} catch (Exception ex) {
			// Any failure, including a failed move, removes the .part file. When nothing was
			// written, there is no file to delete.
			part.delete();
			Bukkit.getLogger().log(Level.WARNING, String.format("Could not download the latest %s: %s", name, ex));
		}
	}

}
