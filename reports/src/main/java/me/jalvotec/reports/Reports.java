/*
 * Serves as the plugin's entry point: on enable it records the singleton, loads the config and
 * messages files, binds each command name to its executor, registers the player listener, starts
 * an update check, starts bStats metrics and opens the SQLite reports database. Other classes
 * reach the config, messages and database through the static accessors.
 */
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

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Reports extends JavaPlugin {
	
	/**
	 * Set first in onEnable; the static getLang and getInstance read it, so they return null or
	 * throw before the plugin is enabled.
	 */
	private static Reports instance;
	
	private Config config;
	private Config lang;
	
	public static String resource_url = "https://www.spigotmc.org/resources/108644/";
	
	/**
	 * Static and assigned only at the end of onEnable, so it stays null until then.
	 */
	public static Database reportsdb;

	@Override
	public void onDisable() {
	}

	@Override
	public void onEnable() {
		instance = this;
		// Configs must load before commands and the update check, since both read settings and
		// messages through getConfig and getLang.
		this.reloadConfigs();
		this.registerCommands();
		this.registerEvents();
		this.checkForUpdates();

		int pluginId = 18013;
		new Metrics(this, pluginId);

		reportsdb = new SQLite(this);
		reportsdb.load();
	}
	
	
	private void checkForUpdates() {
		// Any version string not exactly equal to the installed one counts as an update, even an
		// older remote version.
		new UpdateChecker(this).getVersion(version -> {
            if(this.getDescription().getVersion().equals(version)) {
            	this.getLogger().info("No new version available.");
            } else {
            	this.getLogger().info("There is a new update available.");
            	// The auto-update check is nested inside this one, so it has no effect when
            	// check-for-updates is false; the log line above is written either way.
            	if(this.getConfig().getBoolean("check-for-updates")) {
        			for(Player player : Bukkit.getOnlinePlayers()) {
        				if(player.isOp()) {
        					player.sendMessage(this.getLang().getMessage("prefix")+ConsoleColor.tl(" &7An update is available. Download it here:"));
        					player.sendMessage(ConsoleColor.tl("&4" + resource_url));
        				}
        			}
        			if(this.getConfig().getBoolean("auto-update")) {
        				AutoUpdater.downloadLatest("Reports", "108644");
        			}
            	}
            }
        });
	}
	
	private void registerCommands() {
		this.getCommand("reports").setExecutor(new CommandReports());
		this.getCommand("report").setExecutor(new CommandReport());
		this.getCommand("reporthistory").setExecutor(new CommandReportHistory());
		this.getCommand("reportlist").setExecutor(new CommandReportlist());
		this.getCommand("setreport").setExecutor(new CommandSetreport());
		this.getCommand("cleanreports").setExecutor(new CommandCleanreports());
		this.getCommand("deletereport").setExecutor(new CommandDeletereport());
	}
	
	private void registerEvents() {
		this.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
	}
	
	/**
	 * Builds fresh Config objects on each call, replacing the old ones; getConfig returns null
	 * until this has run.
	 */
	public void reloadConfigs() {
		this.config = new Config(new File(this.getDataFolder(), "config.yml"), true)
				.setPlugin(this)
				.createIfNonexistant()
				.reload();
		this.lang = new Config(new File(this.getDataFolder(), "messages.yml"), true)
				.setPlugin(this)
				.createIfNonexistant()
				.reload();
	}
	
	@Override
	public Config getConfig() {
		return this.config;
	}
	
	public static Config getLang() {
		return instance.lang;
	}
	
	public Database getReportsDatabase() {
		return reportsdb;
	}
	
	/**
	 * 
	 * @return A "Reports" instance.
	 */
	public static Reports getInstance() {
		return instance;
	}
	

}
