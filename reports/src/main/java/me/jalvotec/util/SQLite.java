/*
 * Supplies the SQLite backend for Database, keeping one JDBC connection to a file named by the
 * SQLite.Filename setting (default reports) inside the plugin's data folder. It creates the folder
 * and the file when they are absent. load() obtains that connection, creates the reports table if
 * needed, then calls the inherited initialize().
 */
package me.jalvotec.util;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import me.jalvotec.reports.Reports;

public class SQLite extends Database {

	String dbname;

	public SQLite(Reports instance) {
		super(instance);
		dbname = plugin.getConfig().getString("SQLite.Filename", "reports");
	}

	/**
	 * IF NOT EXISTS lets load() run on every start without touching existing rows.
	 */
	final public String SQLiteCreateReportsTable = "CREATE TABLE IF NOT EXISTS `reports` ( "
			+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " + "`date` DATETIME DEFAULT null, "
			+ "`active` BOOLEAN DEFAULT 'true', " + "`reported_by` VARCHAR(16) DEFAULT NULL, "
			+ "`reported_by_uuid` VARCHAR(40) DEFAULT NULL, " + "`reported_by_ip` TEXT(50) DEFAULT NULL, "
			+ "`player_reported` VARCHAR(16) DEFAULT NULL, " + "`player_reported_uuid` VARCHAR(40) DEFAULT NULL, "
			+ "`player_reported_ip` TEXT(50) DEFAULT NULL, "
			+ "`reason` VARCHAR(500) DEFAULT NULL, "
			+ "`server` VARCHAR(256) DEFAULT NULL);";

	@Override
	public Connection getSQLConnection() {
		File dataFolder = new File(plugin.getDataFolder(), "data/");
		if (!dataFolder.exists()) {
			dataFolder.mkdir();
		}
		// For example, Filename "reports" gives data/reports.db under the data folder.
		File reportsDB = new File(plugin.getDataFolder(), String.format("data/%s.db", dbname));
		if (!reportsDB.exists()) {
			try {
				reportsDB.createNewFile();
			} catch (IOException e) {
				plugin.getLogger().log(Level.SEVERE, "File write error: " + reportsDB.toPath().toString());
			}
		}
		try {
			// Returns the cached connection while it is open, so repeated calls share one
			// connection and only a closed one is replaced.
			if (connection != null && !connection.isClosed()) {
				return connection;
			}
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:" + reportsDB);
			return connection;
		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE, "SQLite exception on initialize", ex);
		} catch (ClassNotFoundException ex) {
			plugin.getLogger().log(Level.SEVERE, "You need the SQLite JBDC library. Google it. Put it in /lib folder.");
		}
		// Callers get null when the driver is missing or the connection fails, so load() then
		// creates no table.
		return null;
	}

	@Override
	public void load() {
		connection = getSQLConnection();
		if (connection == null) {
			return;
		}
		// Try-with-resources closes only the statement, never the shared connection.
		try (Statement s = connection.createStatement()) {
			s.executeUpdate(SQLiteCreateReportsTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Still runs when creating the table failed, because that exception is only printed.
		initialize();
	}
}
