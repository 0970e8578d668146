// Stand-in of Bukkit's Player: an online player with an address, who can be op, and who receives
// messages and titles through the stand-in server.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
	private final InetSocketAddress address;
	private final boolean op;

	public Player(String name, long firstPlayed, InetSocketAddress address, boolean op) {
		super(name, firstPlayed);
		this.address = address;
		this.op = op;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/**
	 * This flag is fixed at construction here, while Bukkit's setOp can change it.
	 */
	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().receive(getName(), message);
	}

	public void sendTitle(String title, String subtitle) {
		Bukkit.getServer().receive(getName() + " title", title + " | " + (subtitle == null ? "" : subtitle));
	}

	@Override
	public boolean hasPermission(String node) {
		return Bukkit.getServer().hasPermission(this, node);
	}
}
