package me.jalvotec.reports.commands;

import me.jalvotec.reports.Permissions;
import me.jalvotec.reports.Reports;
import me.jalvotec.util.ConsoleColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandReports implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// With no arguments, the version and resource link are shown to anyone, without a
		// permission check.
		if (args.length <= 0) {
			sender.sendMessage(ConsoleColor.tl("&cReportsX version &6" + Reports.getInstance().getDescription().getVersion()));
			sender.sendMessage(ConsoleColor.tl("&6" + Reports.resource_url));
		} else {
			// Subcommands other than reload and rl are silently ignored.
			if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
				if (!sender.hasPermission(Permissions.ADMIN.getPermission())) {
					sender.sendMessage(Reports.getLang().getMessage("no-permission"));
					return true;
				}
				// The success message is sent after the first reload. The second reload is the
				// only one whose exceptions are caught and reported.
				Reports.getInstance().reloadConfigs();
				sender.sendMessage(Reports.getLang().getMessage("commands.reports.reloaded-successfully"));
				try {
					Reports.getInstance().reloadConfigs();
				} catch (Exception ex) {
					sender.sendMessage(Reports.getLang().getMessage("commands.reports.reload-failed"));
					ex.printStackTrace();
				}
			}
		}
		return true;
	}
}
