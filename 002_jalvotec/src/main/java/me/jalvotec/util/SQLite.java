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
	
	public SQLite(Reports instance){
		super(instance);
		// The file name comes from config, defaulting to "reports", giving data/reports.db.
		dbname = plugin.getConfig().getString("SQLite.Filename", "reports");
	}
	
	/**
	 * IF NOT EXISTS lets load run on every start without failing on an existing table.
	 */
	public final String SQLiteCreateReportsTable = "CREATE TABLE IF NOT EXISTS `reports` ( "
			+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "`date` DATETIME DEFAULT null, "
			+ "`active` BOOLEAN DEFAULT 'true', "
			+ "`reported_by` VARCHAR(16) DEFAULT NULL, "
			+ "`reported_by_uuid` VARCHAR(40) DEFAULT NULL, "
			+ "`reported_by_ip` TEXT(50) DEFAULT NULL, "
			+ "`player_reported` VARCHAR(16) DEFAULT NULL, "
			+ "`player_reported_uuid` VARCHAR(40) DEFAULT NULL, "
			+ "`player_reported_ip` TEXT(50) DEFAULT NULL, "
			+ "`reason` VARCHAR(500) DEFAULT NULL, "
			+ "`server` VARCHAR(256) DEFAULT NULL);";	

	@Override
	public Connection getSQLConnection() {
		File dataDir = new File(plugin.getDataFolder(), "data/");
		if (!dataDir.exists()) {
			// mkdir creates only one level; the plugin data folder must already exist.
			dataDir.mkdir();
		}
		File reportDB = new File(plugin.getDataFolder(), String.format("data/%s.db", dbname));
		if (!reportDB.exists()) {
			try {
				reportDB.createNewFile();
			} catch (IOException e) {
				plugin.getLogger().log(Level.SEVERE, "File write error: " + reportDB.toPath().toString());
			}
		}
		try {
			// The connection is reused while open; the file checks above still run on every call.
			if (connection != null && !connection.isClosed()) {
				return connection;
			}
			Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection("jdbc:sqlite:" + reportDB);
			return connection;
		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE, "SQLite exception on initialize", ex);
		} catch (ClassNotFoundException ex) {
			plugin.getLogger().log(Level.SEVERE, "You need the SQLite JBDC library. Google it. Put it in /lib folder.");
		}
		// Returns null on driver or SQL failure, so load will then throw a NullPointerException at
		// createStatement.
		return null;
	}

	@Override
	public void load() {
		connection = getSQLConnection();
		try {
			Statement s = connection.createStatement();
			s.executeUpdate(SQLiteCreateReportsTable);
			s.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// initialize runs even if creating the table failed, since the SQLException is only
		// printed.
		initialize();
	}

}
