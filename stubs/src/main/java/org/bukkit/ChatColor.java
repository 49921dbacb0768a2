// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit;

/** Colours of chat text; the string form is the colour code that prefixes the text. */
public enum ChatColor {
	BLUE('9'), GOLD('6'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
