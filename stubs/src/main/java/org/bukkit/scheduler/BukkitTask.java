// Stand-in of Bukkit's BukkitTask: the handle a scheduled task returns; nothing reads it.
package org.bukkit.scheduler;

public class BukkitTask {
}
