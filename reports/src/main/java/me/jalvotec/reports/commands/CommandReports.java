/*
 * Handles the reports command: with no arguments it shows the plugin version and resource link,
 * and with reload or rl (any case) it reloads both config files for senders holding the admin
 * permission.
 */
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
		
		if(args.length <= 0) {
			sender.sendMessage(ConsoleColor.tl("&cReportsX version &6" + Reports.getInstance().getDescription().getVersion()));
			sender.sendMessage(ConsoleColor.tl("&6" + Reports.resource_url));
			return true;
		}
		
		if(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
			if(!sender.hasPermission(Permissions.ADMIN.getPermission())) {
				sender.sendMessage(Reports.getLang().getMessage("no-permission"));
				return true;
			}
			try {
				// Reloads the existing Config objects rather than calling reloadConfigs; an
				// exception from either reload sends the failure message and prints the stack
				// trace.
				Reports.getInstance().getConfig().reload();
				Reports.getLang().reload();
				sender.sendMessage(Reports.getLang().getMessage("commands.reports.reloaded-successfully"));
			} catch (Exception ex) {
				sender.sendMessage(Reports.getLang().getMessage("commands.reports.reload-failed"));
				ex.printStackTrace();
			}
			return true;
		}
		
		// Unknown subcommands send nothing; returning true keeps Bukkit from showing the usage
		// text.
		return true;
		
	}

}
