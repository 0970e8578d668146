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
		
		if(!sender.hasPermission(Permissions.REPORT.getPermission())) {
			sender.sendMessage(Reports.getLang().getMessage("no-permission"));
			return true;
		}
		
		if(args.length < 2) {
			sender.sendMessage(Reports.getLang().getMessage("commands.report.usage").replace("%command", String.format("/%s", label)));
			return true;
		}
		
		// Compares object identity between an OfflinePlayer and the sender; this rejects
		// self-reports only when both resolve to the same object.
		if(Bukkit.getOfflinePlayer(args[0]) == sender) {
			sender.sendMessage(Reports.getLang().getMessage("commands.report.report-self-error"));
			return true;
		}
		
		// Arguments after the player name are joined with single spaces; e.g. "/report Steve spam
		// bot" gives reason "spam bot".
		StringBuilder reason = new StringBuilder(args[1]);
		for(int i = 2; i < args.length; i++) {
			reason.append(' ').append(args[i]);
		}
		
		// Length is checked before the console check, so console senders still see usage and
		// length errors.
		if(reason.toString().length() > Reports.getInstance().getConfig().getInt("max-report-length")) {
			sender.sendMessage(Reports.getLang().getMessage("commands.report.report-too-long")
					.replace("%max-report-length", String.valueOf(Reports.getInstance().getConfig().getInt("max-report-length"))));
			return true;
		}
		
		
		// The reporter's name, UUID and address are needed below, so only players may report.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConsoleColor.tl("&cReportsX does not support reporting from the console yet."));
			return true;
		}
		
		Player reporter = (Player) sender;
		
		// the reported player's ip is only known while they are online
		if(Bukkit.getPlayer(args[0]) == null) {
			Reports.reportsdb.insertReport(null, reporter.getName(), reporter.getUniqueId(), reporter.getAddress().getAddress().getHostAddress(), Bukkit.getOfflinePlayer(args[0]).getName(), Bukkit.getOfflinePlayer(args[0]).getUniqueId(), null, reason.toString());
			
		} else {
			Reports.reportsdb.insertReport(null, reporter.getName(), reporter.getUniqueId(), reporter.getAddress().getAddress().getHostAddress(), Bukkit.getOfflinePlayer(args[0]).getName(), Bukkit.getOfflinePlayer(args[0]).getUniqueId(), Bukkit.getPlayer(args[0]).getAddress().getAddress().getHostAddress() , reason.toString());
			
		}
		
		// send message to client
		sender.sendMessage(Reports.getLang().getMessage("commands.report.report-submitted").replace("%player-reported", Bukkit.getOfflinePlayer(args[0]).getName()));
		
		// notify staff about the report
		for(Player player : Bukkit.getOnlinePlayers()) {
			// Notification goes only to holders of the notify permission, but the title below is
			// sent to every online player when enabled.
			if(player.hasPermission(Permissions.NOTIFY.getPermission())) player.sendMessage(reportNotification(sender, args[0], reason));
			if(Reports.getInstance().getConfig().getBoolean("title")) {
				// Reasons over 40 characters are left out of the subtitle.
				if(reason.length() <= 40) {
					player.sendTitle(ConsoleColor.tl("&6" + sender.getName() + " &7reported &c"+ Bukkit.getOfflinePlayer(args[0]).getName()), ConsoleColor.tl("&7" + reason));
				} else {
					player.sendTitle(ConsoleColor.tl("&6" + sender.getName() + " &7reported &c"+ Bukkit.getOfflinePlayer(args[0]).getName()), null);
				}
			}
		}
		// console
		System.out.println(Reports.getLang().getMessage("notification.player-reported").replace("%reported-by", sender.getName()).replace("%player-reported", Bukkit.getOfflinePlayer(args[0]).getName()).replace("%reason", reason.toString()));
		return true;
	}
	
	private static String reportNotification(CommandSender sender, String playerReported, StringBuilder reason) {
		return Reports.getLang().getMessage("notification.player-reported").replace("%reported-by", sender.getName()).replace("%player-reported", Bukkit.getOfflinePlayer(playerReported).getName()).replace("%reason", reason.toString());
	}

}
