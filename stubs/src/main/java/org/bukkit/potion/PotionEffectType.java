// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.potion;

public enum PotionEffectType {
	DAMAGE_RESISTANCE, JUMP, POISON, SLOW, SPEED
}
