package me.jalvotec.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

/**
 * One test a job, typed as console lines.
 */
class JobsTest extends PluginTest {

	@Test
	void enableCreatesFilesAndTable() throws SQLException {
		// bStats/config.yml is expected beside the plugin's own files.
		for (String file : List.of("Reports/config.yml", "Reports/messages.yml", "Reports/data/reports.db", "bStats/config.yml")) {
			assertTrue(new File(folder, "plugins/" + file).isFile(), file);
		}
		// COUNT(server) fails unless the table has a server column.
		assertEquals(List.of("0"), rows("SELECT COUNT(server) FROM reports"));
	}

	@Test
	void enableGoesOnWhenTheDatabaseCannotOpen() throws Exception {
		Path config = folder.toPath().resolve("plugins/Reports/config.yml");
		// Points the database file into a folder that does not exist, so opening it fails on the
		// next enable.
		Files.writeString(config, Files.readString(config).replace("Filename: reports", "Filename: missing/reports"));
		server.stop();
		server = new Server(folder);
		// The server disables a plugin whose enable throws, so true means enabling went on past
		// the failure.
		assertTrue(server.load(new File("target/classes")).isEnabled());
	}

	@Test
	void reportStoresAndNotifies() throws SQLException {
		String longReason = "x".repeat(41);
		type("join Alice op", "join Bob", "join Carolyn", "Bob /report Alice spamming  the chat", "Bob /report Carol " + longReason);
		assertEquals(List.of(
				"Bob|" + uuid("Bob") + "|127.0.0.3|Alice|" + uuid("Alice") + "|127.0.0.2|spamming the chat|true",
				"Bob|" + uuid("Bob") + "|127.0.0.3|Carol|" + uuid("Carol") + "|null|" + longReason + "|true"),
				rows("SELECT reported_by, reported_by_uuid, reported_by_ip, player_reported, player_reported_uuid,"
						+ " player_reported_ip, reason, active FROM reports ORDER BY id"));
		assertEquals(List.of("Thank you, your report on Alice was submitted.", "Thank you, your report on Carol was submitted."), got("Bob"));
		// Only Alice, the op, gets the notification in chat.
		assertEquals(List.of("Bob reported Alice: spamming the chat", "Bob reported Carol: " + longReason), got("Alice"));
		// Bob's titles are kept under Bob title, and the title for the 41-character reason has an
		// empty subtitle.
		assertEquals(List.of("Bob reported Alice | spamming the chat", "Bob reported Carol | "), got("Bob title"));
	}

	@Test
	void reportListShowsAllActiveAndInactive() {
		type("join Bob", "Bob /report Alice spam", "Bob /report Carol grief", "/setreport 1 inactive",
				"/reportlist", "/reportlist active", "/reportlist INACTIVE");
		// Lists are expected newest first, and the filter word matches in any case.
		assertEquals(List.of("Report #1 is now INACTIVE.",
				"Reports (2):", "#2 Bob reported Carol: grief (ACTIVE)", "#1 Bob reported Alice: spam (INACTIVE)",
				"Active reports (1):", "#2 Bob reported Carol: grief (ACTIVE)",
				"Inactive reports (1):", "#1 Bob reported Alice: spam (INACTIVE)"), got("CONSOLE"));
	}

	@Test
	void setReportChangesStatus() throws SQLException {
		type("join Bob", "Bob /report Alice spam", "/setreport 1 inactive");
		assertEquals(List.of("false"), rows("SELECT active FROM reports"));
		type("/setreport 1 Active");
		assertEquals(List.of("true"), rows("SELECT active FROM reports"));
		// Index 1 skips the confirmation of the earlier inactive change.
		assertEquals("Report #1 is now ACTIVE.", got("CONSOLE").get(1));
	}

	@Test
	void deleteReportRemovesOne() throws SQLException {
		type("join Bob", "Bob /report Alice spam", "Bob /report Carol grief", "/deletereport 1");
		assertEquals(List.of("Report #1 was deleted."), got("CONSOLE"));
		assertEquals(List.of("2"), rows("SELECT id FROM reports"));
	}

	@Test
	void cleanReportsDeletesInactiveOfOneOrAll() throws SQLException {
		type("join Bob", "Bob /report Alice spam", "Bob /report Carol grief", "Bob /report Alice again",
				"/setreport 1 inactive", "/setreport 2 inactive", "/cleanreports Alice");
		// Only report 1 is removed: report 2 is against Carol and report 3 is still active.
		assertEquals(List.of("2", "3"), rows("SELECT id FROM reports ORDER BY id"));
		type("/cleanreports");
		assertEquals(List.of("3"), rows("SELECT id FROM reports"));
		// subList skips the two status confirmations that come before the clean replies.
		assertEquals(List.of("The inactive reports of Alice were deleted.", "Every inactive report was deleted."),
				got("CONSOLE").subList(2, 4));
	}

	@Test
	void reportHistoryListsReportsAgainstAPlayer() {
		type("join Bob", "join Dave", "Bob /report Carol grief", "Dave /report Carol spam", "Bob /report Alice x",
				"/reporthistory Carol");
		// Bob's report on Alice is left out, and each entry names the reporter.
		assertEquals(List.of("Reports against Carol (2):", "#1 Bob: grief (ACTIVE)", "#2 Dave: spam (ACTIVE)"), got("CONSOLE"));
	}

	@Test
	void reportsShowsVersionAndReloads() throws Exception {
		Path messages = folder.toPath().resolve("plugins/Reports/messages.yml");
		// Editing messages.yml on disk means the reload reply proves the file was read again.
		Files.writeString(messages, Files.readString(messages).replace("were reloaded.", "were reloaded again."));
		type("join Bob", "Bob /reports", "/reports rl");
		assertEquals(List.of("ReportsX version 1.0", "https://www.spigotmc.org/resources/108644/"), got("Bob"));
		assertEquals(List.of("config.yml and messages.yml were reloaded again."), got("CONSOLE"));
	}

	@Test
	void joinFillsTheAddressOfReportsMadeWhileOffline() throws SQLException {
		type("join Bob", "Bob /report Carol grief", "Bob /report Carol spam", "join Carol");
		assertEquals(List.of("127.0.0.3", "127.0.0.3"), rows("SELECT player_reported_ip FROM reports"));
	}
}
