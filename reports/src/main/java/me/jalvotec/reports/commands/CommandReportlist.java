/*
 * Handles the report-list command, choosing between all, active and inactive report listings from
 * an optional filter argument.
 */
package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandReportlist implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission(Permissions.REPORT_LIST.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			System.out.print("a");
			return true;
		} else {
			// Usage is shown for more than one argument, or one argument other than all, active or
			// inactive, compared case-insensitively.
			if (
				(args.length > 1) ||
				((args.length == 1) && (!args[0].equalsIgnoreCase("all")) && (!args[0].equalsIgnoreCase("active")) && (!args[0].equalsIgnoreCase("inactive")))
			) {
				sender.sendMessage(Reports.getLang().getMessage("commands.reportlist.usage").replace("%command", String.format("/%s", label)));
				System.out.print("b");
				return true;
			} else {
				// No argument gives the same full list as "all".
				if (args.length < 1) {
					Reports.reportsdb.getReportList(sender);
					System.out.print("c");
					return true;
				} else if (args[0].equalsIgnoreCase("all")) {
					Reports.reportsdb.getReportList(sender);
					System.out.print("d");
					return true;
				} else if (args[0].equalsIgnoreCase("active")) {
					Reports.reportsdb.getActiveReportList(sender);
					System.out.print("e");
					return true;
				} else if (args[0].equalsIgnoreCase("inactive")) {
					Reports.reportsdb.getInactiveReportList(sender);
					System.out.print("f");
					return true;
				}
			}
		}
		// Reached only by the compiler's path analysis, since the if-else chain above has no final
		// else; every accepted input already returns.
		return true;
	}
}
