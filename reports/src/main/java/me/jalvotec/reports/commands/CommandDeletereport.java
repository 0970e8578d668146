/*
 * Handles the delete-report command: it needs exactly one numeric report id and passes it to the
 * report store for deletion.
 */
package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandDeletereport implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission(Permissions.DELETE.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			return true;
		}
		// Zero or two or more arguments show usage instead of deleting.
		if (args.length != 1) {
			sender.sendMessage(Reports.getLang().getMessage("commands.deletereport.usage").replace("%command", String.format("/%s", label)));
			return true;
		} else {
			try {
				int id = Integer.parseInt(args[0]);
				Reports.reportsdb.deleteReport(sender, id);
				return true;
			} catch (NumberFormatException nfe) {
				sender.sendMessage(Reports.getLang().getMessage("errors.report-not-found").replace("%id", args[0]));
				return true;
			}
		}
	}
}
