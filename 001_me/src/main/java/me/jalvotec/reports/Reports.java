package me.jalvotec.reports;

import java.io.File;

import me.galnoza.util.AutoUpdater;
import me.galnoza.util.Config;
import me.jalvotec.reports.commands.CommandCleanreports;
import me.jalvotec.reports.commands.CommandDeletereport;
import me.jalvotec.reports.commands.CommandReport;
import me.jalvotec.reports.commands.CommandReportHistory;
import me.jalvotec.reports.commands.CommandReportlist;
import me.jalvotec.reports.commands.CommandReports;
import me.jalvotec.reports.commands.CommandSetreport;
import me.jalvotec.reports.listeners.PlayerListener;
import me.jalvotec.util.ConsoleColor;
import me.jalvotec.util.Database;
import me.jalvotec.util.SQLite;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Reports extends JavaPlugin {

	private static Reports instance;
	private Config config;
	private Config lang;
	public static String resource_url = "https://www.spigotmc.org/resources/108644/";
	public static Database reportsdb;

	@Override
	public void onDisable() {}
	
	/**
	 * registerCommands runs before config and lang load, but the executors only read them when a
	 * command runs, after enable has finished.
	 */
	@Override
	public void onEnable() {
		
		instance = this;

		registerCommands();
		registerEvents();

		// The plugin's own Config is built here and returned by the overridden getConfig, so
		// getConfig returns null until this line runs.
		config = new Config(new File(getDataFolder(), "config.yml"), true)
				.setPlugin(instance)
				.createIfNonexistant()
				.reload();

		lang = new Config(new File(getDataFolder(), "messages.yml"), true)
				.setPlugin(instance)
				.createIfNonexistant()
				.reload();

		// The update check runs asynchronously, so its callback can fire after the database below
		// is loaded. It reads config and lang, which are already set by then.
		checkForUpdates();
		int pluginId = 18013;
		new Metrics(this, pluginId);

		reportsdb = new SQLite(this);
		reportsdb.load();

        // Both files were just created and loaded above, so this second reload reads them again.
        reloadConfigs();

	}

	private void checkForUpdates() {
		UpdateChecker updateChecker = new UpdateChecker(this);
		// The callback runs on the async thread started by UpdateChecker. Ops are only messaged
		// about updates when check-for-updates is true, and downloads also need auto-update.
		updateChecker.getVersion(version -> {
					if (this.getDescription().getVersion().equals(version)) {
						getLogger().info("No new version available.");
					} else {
						getLogger().info("There is a new update available.");
						if (getConfig().getBoolean("check-for-updates")) {
							for (Player player : Bukkit.getOnlinePlayers()) {
								if (player.isOp()) {
									player.sendMessage(Reports.getLang().getMessage("prefix") + ConsoleColor.tl(" &7An update is available. Download it here:"));
									player.sendMessage(ConsoleColor.tl("&4" + resource_url));
								}
							}
							if (getConfig().getBoolean("auto-update")) {
								AutoUpdater.downloadLatest("Reports", "108644");
							}
						}
					}
				}
		);
	}
	
	private void registerCommands() {
		getCommand("reports").setExecutor(new CommandReports());
		getCommand("report").setExecutor(new CommandReport());
		getCommand("reporthistory").setExecutor(new CommandReportHistory());
		getCommand("reportlist").setExecutor(new CommandReportlist());
		getCommand("setreport").setExecutor(new CommandSetreport());
		getCommand("cleanreports").setExecutor(new CommandCleanreports());
		getCommand("deletereport").setExecutor(new CommandDeletereport());
	}
	
	private void registerEvents() {
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
	}

	public void reloadConfigs() {
		config.createIfNonexistant().reload();
		lang.createIfNonexistant().reload();
	}
	
	@Override
	public Config getConfig() {
		return config;
	}

	/**
	 * Static access through instance, so it must not be called before onEnable has assigned it.
	 */
	public static Config getLang() {
		return instance.lang;
	}

	public Database getReportsDatabase() {
		return reportsdb;
	}
	
	public static Reports getInstance() {
		return instance;
	}

}
