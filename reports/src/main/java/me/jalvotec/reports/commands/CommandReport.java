/*
 * Handles the report command: it checks permission and arguments, builds a length-limited reason,
 * stores the report with both players' names, ids and addresses, then notifies online staff,
 * optionally shows a title, and logs the same notice to standard output.
 */
package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;
import me.jalvotec.util.ConsoleColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandReport implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!sender.hasPermission(Permissions.REPORT.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			return true;
		}
		// A target name plus at least one word of reason is required.
		if (args.length < 2) {
			sender.sendMessage(Reports.getLang().getMessage("commands.report.usage").replace("%command", String.format("/%s", label)));
			return true;
		} else if (Bukkit.getOfflinePlayer(args[0]) == sender) {
			sender.sendMessage(Reports.getLang().getMessage("commands.report.report-self-error"));
			return true;
		} else {

			// Joins every argument after the name with single spaces, e.g. "Bob hacking in spawn"
			// gives the reason "hacking in spawn".
			StringBuilder reason = new StringBuilder(args[1]);
			for (int i = 2; i < args.length; i++) {
				reason.append(' ').append(args[i]);
			}

			// The limit is read from the "max-report-length" config key and compared against the
			// joined reason's character count.
			if (reason.toString().length() > Reports.getInstance().getConfig().getInt("max-report-length")) {
				sender.sendMessage(Reports.getLang().getMessage("commands.report.report-too-long").replace("%max-report-length", String.valueOf(Reports.getInstance().getConfig().getInt("max-report-length"))));
				return true;
			}

			// Only players can file a report; the console gets a message and returns before any
			// store, notify or log step.
			if (sender instanceof Player) {
				Player reporter = (Player) sender;
				// If the target is not online the reported player's address is stored as null;
				// otherwise the online target's host address is used.
				if (Bukkit.getPlayerExact(args[0]) == null) {
					Reports.reportsdb.insertReport(
							null,
							reporter.getName(),
							reporter.getUniqueId(),
							reporter.getAddress().getAddress().getHostAddress(),
							Bukkit.getOfflinePlayer(args[0]).getName(),
							Bukkit.getOfflinePlayer(args[0]).getUniqueId(),
							null,
							reason.toString()
					);
				} else {
					Reports.reportsdb.insertReport(
							null,
							reporter.getName(),
							reporter.getUniqueId(),
							reporter.getAddress().getAddress().getHostAddress(),
							Bukkit.getOfflinePlayer(args[0]).getName(),
							Bukkit.getOfflinePlayer(args[0]).getUniqueId(),
							Bukkit.getPlayerExact(args[0]).getAddress().getAddress().getHostAddress(),
							reason.toString()
					);
				}
				sender.sendMessage(Reports.getLang().getMessage("commands.report.report-submitted").replace("%player-reported", Bukkit.getOfflinePlayer(args[0]).getName()));
			} else {
				sender.sendMessage(ConsoleColor.tl("&cReportsX does not support reporting from the console yet."));
				return true;
			}

			// The notify message goes only to holders of the notify permission, while the title
			// below is sent to every online player when the "title" config flag is on.
			for (Player player : Bukkit.getOnlinePlayers()) {
				if (player.hasPermission(Permissions.NOTIFY.getPermission())) {
					player.sendMessage(reportNotification(sender, args[0], reason));
				}
				if(Reports.getInstance().getConfig().getBoolean("title")) {
					// Reasons of up to 40 characters appear as the subtitle; longer ones send the
					// title with no subtitle.
					if(reason.length() <= 40) {
						player.sendTitle(ConsoleColor.tl("&6" + sender.getName() + " &7reported &c"+ Bukkit.getOfflinePlayer(args[0]).getName()), ConsoleColor.tl("&7" + reason));
					} else {
						player.sendTitle(ConsoleColor.tl("&6" + sender.getName() + " &7reported &c"+ Bukkit.getOfflinePlayer(args[0]).getName()), null);
					}
				}
			}

			// Prints the same filled notification template that staff receive.
			System.out.println(
					Reports.getLang().getMessage("notification.player-reported")
							.replace("%reported-by", sender.getName())
							.replace("%player-reported", Bukkit.getOfflinePlayer(args[0]).getName())
							.replace("%reason", reason.toString())
			);
			return true;
		}
	}

	/**
	 * Fills the player-reported template with sender name, target name resolved again by name, and
	 * reason text.
	 */
	private static String reportNotification(CommandSender sender, String playerReported, StringBuilder reason) {
		return Reports.getLang().getMessage("notification.player-reported")
				.replace("%reported-by", sender.getName())
				.replace("%player-reported", Bukkit.getOfflinePlayer(playerReported).getName())
				.replace("%reason", reason.toString());
	}
}
