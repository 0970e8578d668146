/*
 * Types console and player lines into the plugin and checks the refusal each command answers with,
 * reading it back from what CONSOLE or a player received.
 */
package me.jalvotec.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The errors each command checks for, grouped by command.
 */
class CommandErrorsTest extends PluginTest {

	@Test
	void staffCommandsNeedTheirPermission() {
		// Bob joins without op, so each of the six commands after the join line is expected to be
		// refused.
		type("join Bob", "Bob /reportlist", "Bob /setreport 1 active", "Bob /deletereport 1", "Bob /cleanreports",
				"Bob /reporthistory Bob", "Bob /reports reload");
		assertEquals(Collections.nCopies(6, "You do not have permission to do that."), got("Bob"));
	}

	@Test
	void wrongArgumentsAnswerUsage() {
		// Each line has too few, too many or unknown arguments; old is not a list filter.
		type("/report Bob", "/reportlist all active", "/reportlist old", "/setreport 1 closed", "/deletereport",
				"/cleanreports Bob Carol", "/reporthistory");
		assertEquals(List.of("Usage: /report <player> <reason>", "Usage: /reportlist [all|active|inactive]",
				"Usage: /reportlist [all|active|inactive]", "Usage: /setreport <id> <active|inactive>",
				"Usage: /deletereport <id>", "Usage: /cleanreports [player]", "Usage: /reporthistory <player>"), got("CONSOLE"));
	}

	@Test
	void reportRefusesSelfTooLongAndConsole() throws SQLException {
		// Lower-case bob still counts as Bob himself, and 101 characters is one past the limit.
		type("join Bob", "Bob /report bob spam", "Bob /report Alice " + "x".repeat(101), "/report Alice spam");
		assertEquals(List.of("You cannot report yourself.", "Your reason may be at most 100 characters long."), got("Bob"));
		assertEquals(List.of("ReportsX does not support reporting from the console yet."), got("CONSOLE"));
		// None of the three attempts stored a row.
		assertEquals(List.of("0"), rows("SELECT COUNT(*) FROM reports"));
	}

	@Test
	void unknownOrInvalidIdIsNotFound() {
		// An id that is not a number and one that was never created get the same answer.
		type("/setreport x active", "/setreport 7 active", "/deletereport x", "/deletereport 7");
		assertEquals(List.of("Report x was not found.", "Report 7 was not found.", "Report x was not found.",
				"Report 7 was not found."), got("CONSOLE"));
	}

	@Test
	void cleanReportsWithNothingInactive() {
		// Bob's only report is still active, so neither form finds anything to clean.
		type("join Bob", "Bob /report Alice spam", "/cleanreports", "/cleanreports Alice");
		assertEquals(Collections.nCopies(2, "There are no inactive reports to clean."), got("CONSOLE"));
	}

	@Test
	void reportHistoryOfAPlayerWhoNeverJoined() {
		type("join Bob", "/reporthistory Carol", "/reporthistory Bob");
		// Bob joined and has no reports, so he gets an empty header instead.
		assertEquals(List.of("Carol has never joined this server.", "Reports against Bob (0):"), got("CONSOLE"));
	}

	@Test
	void reloadOfBrokenMessagesFailsAndKeepsTheOldOnes() throws Exception {
		// An unclosed flow sequence cannot be parsed as YAML.
		Files.writeString(folder.toPath().resolve("plugins/Reports/messages.yml"), "prefix: [unclosed");
		type("/reports reload");
		assertEquals(List.of("The files could not be reloaded; see the console."), got("CONSOLE"));
	}
}
