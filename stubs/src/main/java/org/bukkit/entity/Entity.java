// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final String name;
	private Location location;
	private long fireEndTick;
	private final List<String> messages = new ArrayList<>();

	/** Creates the entity in its location's world. */
	public Entity(String name, Location location) {
		this.name = name;
		this.location = location;
		location.getWorld().getEntities().add(this);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location to) {
		location = to;
		log(name + ": teleported to " + to);
	}

	public void setFireTicks(int ticks) {
		fireEndTick = now() + ticks;
		log(name + ": on fire for " + ticks + " ticks");
	}

	public int getFireTicks() {
		return (int) Math.max(0, fireEndTick - now());
	}

	public void sendMessage(String message) {
		messages.add(message);
		log("to " + name + ": " + message);
	}

	/** Every message sent to this entity, oldest first. */
	public List<String> getMessages() {
		return messages;
	}

	/** Every other entity of this world inside the box of these half-sizes around this one. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity other : getWorld().getEntities()) {
			Location at = other.getLocation();
			if (other != this && Math.abs(at.getX() - location.getX()) <= x
					&& Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(other);
			}
		}
		return nearby;
	}

	long now() {
		return getWorld().getServer().getScheduler().getCurrentTick();
	}

	void log(String line) {
		getWorld().getServer().log(line);
	}
}
