package me.jalvotec.util;

import java.util.logging.Level;

import me.jalvotec.reports.Reports;

public class Error {

	/**
	 * Logs a failure to close a statement or result set.
	 */
	public static void close(Reports plugin, Exception ex) {
		// Logged at SEVERE with the exception, so its stack trace reaches the plugin log.
		plugin.getLogger().log(Level.SEVERE, "Failed to close MySQL connection: ", ex);
	}

}
