// Stand-in of Bukkit's Command: what an executor is handed; the plugin reads nothing of it.
package org.bukkit.command;

/**
 * Holds nothing, whereas Bukkit's Command is abstract and holds a name.
 */
public class Command {
}
