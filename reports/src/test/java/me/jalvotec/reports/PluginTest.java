/*
 * Gives each test a new Server in a JUnit temporary folder, which loads the plugin from
 * target/classes and disables it afterwards, so the build must have compiled the plugin first. The
 * helpers type console lines, read what a sender received, give a name's offline UUID, and query
 * the plugin's SQLite file.
 */
package me.jalvotec.reports;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin from the build's classes into the stand-in server in a temporary folder.
 */
abstract class PluginTest {

	@TempDir
	File folder;
	Server server;

	@BeforeEach
	void enable() throws Exception {
		server = new Server(folder);
		server.load(new File("target/classes"));
	}

	@AfterEach
	void disable() {
		server.stop();
	}

	void type(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	List<String> got(String name) {
		return server.messages(name);
	}

	String uuid(String name) {
		return server.getOfflinePlayer(name).getUniqueId().toString();
	}

	/** Each row of the query, its columns joined with |. */
	List<String> rows(String sql) throws SQLException {
		// Each call opens its own connection to the same file the plugin writes.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "plugins/Reports/data/reports.db"));
				ResultSet rs = connection.createStatement().executeQuery(sql)) {
			List<String> rows = new ArrayList<>();
			while (rs.next()) {
				List<String> columns = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					columns.add(rs.getString(i));
				}
				rows.add(String.join("|", columns));
			}
			return rows;
		}
	}
}
