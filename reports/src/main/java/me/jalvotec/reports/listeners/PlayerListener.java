/*
 * On each player join, reconciles that player's stored reports through fixReports. Then, if
 * check-for-updates is enabled, it fetches the published version and tells operators when it
 * differs from the running one.
 */
package me.jalvotec.reports.listeners;

import me.jalvotec.reports.Reports;
import me.jalvotec.reports.UpdateChecker;
import me.jalvotec.util.ConsoleColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {

	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		Reports.reportsdb.fixReports(player);
		if (Reports.getInstance().getConfig().getBoolean("check-for-updates")) {
			new UpdateChecker(Reports.getInstance()).getVersion((version) -> {
				// Any string mismatch counts as an update, including a local build newer than the
				// published one.
				if (!Reports.getInstance().getDescription().getVersion().equals(version)) {
					if (player.isOp()) {
						player.sendMessage(Reports.getLang().getMessage("prefix")
								+ ConsoleColor.tl(" &7An update is available. Download it here:"));
						player.sendMessage(ConsoleColor.tl("&4" + Reports.resource_url));
					}
				}
			});
		}

	}

}
