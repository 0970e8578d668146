// Stand-in of Bukkit's OfflinePlayer: a name with its offline-mode UUID and first join time.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A class here, but an interface in Bukkit.
 */
public class OfflinePlayer {
	private final String name;
	private final UUID uuid;
	private final long firstPlayed;

	/** firstPlayed is 0 for a name that never joined. */
	public OfflinePlayer(String name, long firstPlayed) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.firstPlayed = firstPlayed;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public long getFirstPlayed() {
		return firstPlayed;
	}
}
