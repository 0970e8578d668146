/*
 * Handles the set-report command, which takes a numeric report id and a status word and asks the
 * report store to change that report's status.
 */
package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandSetreport implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission(Permissions.SET_REPORT.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			return true;
		}
		// Exactly two arguments are needed, the second being active or inactive in any letter
		// case.
		if (
			(args.length != 2) ||
			((!args[1].equalsIgnoreCase("active")) && (!args[1].equalsIgnoreCase("inactive")))
		) {
			sender.sendMessage(Reports.getLang().getMessage("commands.setreport.usage").replace("%command", String.format("/%s", label)));
			return true;
		} else {
			try {
				int id = Integer.parseInt(args[0]);
				// The status word is passed exactly as typed, so "Active" arrives with its
				// original case.
				Reports.reportsdb.updateReportStatus(sender, id, args[1]);
				return true;
			} catch (NumberFormatException nfe) {
				sender.sendMessage(Reports.getLang().getMessage("errors.report-not-found").replace("%id", args[0]));
				return true;
			}
		}
	}
}
