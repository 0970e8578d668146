/*
 * Handles the report-history command, passing the sender and the player named in the first
 * argument to the report store to list that player's reports.
 */
package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandReportHistory implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission(Permissions.HISTORY.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			return true;
		}
		// Extra arguments after the first are ignored.
		if (args.length < 1) {
			sender.sendMessage(Reports.getLang().getMessage("commands.reporthistory.usage").replace("%command", String.format("/%s", label)));
			return true;
		} else {
			Reports.reportsdb.getPlayerReportHistory(sender, Bukkit.getOfflinePlayer(args[0]));
			return true;
		}
	}
}
