// Stand-in of Bukkit's ChatColor: the colour code translation the plugin calls, and the stripping
// the stand-in server uses to print what a sender receives.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	public static final char COLOR_CHAR = '\u00A7';

	private ChatColor() {}

	/** Turns each altColorChar followed by a colour or format code into the § form. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(textToTranslate).replaceAll(code -> COLOR_CHAR + code.group(1).toLowerCase());
	}

	/**
	 * Null input throws here, whereas Bukkit returns null.
	 */
	public static String stripColor(String input) {
		return input.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}
