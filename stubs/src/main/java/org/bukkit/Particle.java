// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit;

public enum Particle {
	CLOUD, FLAME, SLIME, SNOWBALL, SPELL_WITCH
}
