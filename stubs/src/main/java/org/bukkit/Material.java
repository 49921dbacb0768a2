// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit;

public enum Material {
	AIR, DIAMOND_SWORD
}
