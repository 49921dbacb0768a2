// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** An entity with eyes and potion effects, each of which ends when its duration has passed. */
public class LivingEntity extends Entity {

	private static final double EYE_HEIGHT = 1.62;

	private final Map<PotionEffectType, Long> effectEndTicks = new EnumMap<>(PotionEffectType.class);

	public LivingEntity(String name, Location location) {
		super(name, location);
	}

	public Location getEyeLocation() {
		Location at = getLocation();
		return new Location(at.getWorld(), at.getX(), at.getY() + EYE_HEIGHT, at.getZ(), at.getYaw(), at.getPitch());
	}

	public void addPotionEffect(PotionEffect effect) {
		effectEndTicks.put(effect.getType(), now() + effect.getDuration());
		log(getName() + ": " + effect);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		Long end = effectEndTicks.get(type);
		return end != null && end > now();
	}

	public void removePotionEffect(PotionEffectType type) {
		effectEndTicks.remove(type);
		log(getName() + ": " + type + " removed");
	}
}
