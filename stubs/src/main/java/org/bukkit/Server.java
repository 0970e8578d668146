/*
 * Stand-in of the Minecraft server, not a game server: no world, network or real players. It does
 * what a server does for the plugin's calls: loads plugins from jars or classes folders, runs typed
 * commands, answers permissions from plugin.yml's defaults, lets players join and quit, runs
 * scheduled tasks, and prints and keeps what each sender receives. Its main reads console lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A class here, whereas Bukkit's Server is an interface.
 */
public class Server {
	private final File folder;
	private final List<Player> online = new CopyOnWriteArrayList<>();
	private final Map<String, OfflinePlayer> known = new ConcurrentHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final Map<String, List<String>> received = new ConcurrentHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private int lastAddress = 1;

	private final BukkitScheduler scheduler = new BukkitScheduler() {
		@Override
		public BukkitTask runTask(Plugin plugin, Runnable task) {
			// Runs the task at once on the calling thread, whereas Bukkit runs it on the main
			// thread at the next tick.
			task.run();
			return new BukkitTask();
		}

		@Override
		public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
			// Starts a new thread per task, whereas Bukkit runs async tasks on its own thread
			// pool.
			new Thread(task).start();
			return new BukkitTask();
		}
	};

	/** The console holds every permission. */
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			receive(getName(), message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	/** A server working in folder, whose plugins keep their data in folder/plugins. */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	/** Loads a plugin from a jar or a classes folder holding its plugin.yml, then enables it. */
	public JavaPlugin load(File source) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(stream);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand()));
		description.getPermissions().forEach((node, attributes) -> permissionDefaults.put(node, String.valueOf(attributes.get("default"))));
		plugins.add(plugin);
		try {
			plugin.setEnabled(true);
		} catch (Throwable t) {
			getLogger().log(Level.SEVERE, "Error occurred while enabling " + description.getName(), t);
			plugin.setEnabled(false);
		}
		return plugin;
	}

	public void stop() {
		plugins.forEach(plugin -> plugin.setEnabled(false));
	}

	/** A joining player gets an offline-mode UUID, the next loopback address and a first-played time. */
	public Player join(String name, boolean op) {
		OfflinePlayer earlier = known.get(name.toLowerCase());
		Player player = new Player(name, earlier != null ? earlier.getFirstPlayed() : System.currentTimeMillis(),
				new InetSocketAddress("127.0.0." + ++lastAddress, 25565), op);
		online.add(player);
		known.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** Runs a typed line "/name args...": the plugin.yml command of that name, or "Unknown command". */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().substring(1).split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// A false return sends nothing here, whereas Bukkit then sends the command's
			// plugin.yml usage.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable t) {
			getLogger().log(Level.SEVERE, "Unhandled exception executing " + line, t);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	/** One console line: "join NAME [op]", "quit NAME", "NAME /command ..." or "/command ...". */
	public void console(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].startsWith("/")) {
			dispatch(console, line);
		} else if (words[0].equals("join") && words.length > 1) {
			join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (words[0].equals("quit") && words.length > 1) {
			online.removeIf(player -> player.getName().equalsIgnoreCase(words[1]));
		} else if (words.length > 1 && words[1].startsWith("/") && getPlayerExact(words[0]) != null) {
			dispatch(getPlayerExact(words[0]), line.trim().substring(words[0].length()));
		} else if (!words[0].isEmpty()) {
			getLogger().warning("Not a console line here, or that player is not online: " + line);
		}
	}

	/** Prints what a sender receives, colour codes stripped, and keeps it for messages(name). */
	public void receive(String name, String text) {
		String line = ChatColor.stripColor(text);
		System.out.println("[" + name + "] " + line);
		received.computeIfAbsent(name, key -> Collections.synchronizedList(new ArrayList<>())).add(line);
	}

	/** What the sender of that name received so far; a player's titles are kept under "NAME title". */
	public List<String> messages(String name) {
		return received.getOrDefault(name, List.of());
	}

	/** Op, or not op, unless plugin.yml gives the node by default (true, op, false, not op). */
	public boolean hasPermission(Player player, String node) {
		switch (permissionDefaults.getOrDefault(node, "op")) {
			case "true":
				return true;
			case "false":
				return false;
			case "not op":
				return !player.isOp();
			default:
				return player.isOp();
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(online);
	}

	/** The online player of that name, else the one remembered from a join, else one who never joined. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		return player != null ? player : known.getOrDefault(name.toLowerCase(), new OfflinePlayer(name, 0));
	}

	public Player getPlayerExact(String name) {
		return online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public File getUpdateFolderFile() {
		return new File(folder, "plugins/update");
	}

	public String getName() {
		return "Stand-in server";
	}

	public String getVersion() {
		return "1.0";
	}

	public boolean getOnlineMode() {
		// Always false here, whereas Bukkit returns the server's online-mode setting.
		return false;
	}

	/** Run in the server's folder: loads every jar in plugins/, then reads console lines until stop. */
	public static void main(String[] args) throws IOException {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars != null ? jars : new File[0]) {
			try {
				server.load(jar);
			} catch (IOException | ReflectiveOperationException | RuntimeException e) {
				server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.console(line);
		}
		server.stop();
		System.exit(0);
	}
}
