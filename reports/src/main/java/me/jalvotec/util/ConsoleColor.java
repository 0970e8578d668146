package me.jalvotec.util;

import org.bukkit.ChatColor;

public class ConsoleColor {
	/**
	 * Defaults to '&' as the colour marker, so "&7text" becomes grey text.
	 */
	public static String tl(final String string) {
		return tl('&', string);
	}

	/**
	 * Helper method to translate color codes used on Bukkit
	 * 
	 * @param colorChar The char to translate
	 * @param string    The message to translate
	 * @return The colored output
	 */
	public static String tl(final char colorChar, final String string) {
		return ChatColor.translateAlternateColorCodes(colorChar, string);
	}
}
