/*
 * Handles the clean-reports command: after the permission check it clears either every stored
 * report or those of one named player.
 */
package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandCleanreports implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission(Permissions.CLEAN.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			return true;
		}
		// More than one argument only shows usage, with %command filled as "/" plus the typed
		// label.
		if (args.length > 1) {
			sender.sendMessage(Reports.getLang().getMessage("commands.cleanreports.usage").replace("%command", String.format("/%s", label)));
			return true;
		}
		if (args.length < 1) {
			// With no argument every player's reports are cleaned.
			Reports.reportsdb.cleanAllReports(sender);
			return true;
		} else {
			// One argument is looked up as an offline player by name.
			Reports.reportsdb.cleanPlayerReports(sender, Bukkit.getOfflinePlayer(args[0]));
			return true;
		}
	}
}
