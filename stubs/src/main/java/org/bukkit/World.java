// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** A world: its entities, the items dropped in it, the particles drawn in it and its weather. */
public class World {

	public record SpawnedParticle(Particle particle, Location location, int count) {
	}

	private final Server server;
	private final String name;
	private final List<Entity> entities = new ArrayList<>();
	private final List<ItemStack> droppedItems = new ArrayList<>();
	private final List<SpawnedParticle> particles = new ArrayList<>();
	private boolean storm, thundering;

	World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Server getServer() {
		return server;
	}

	/** The live list of the world's entities; a new entity adds itself. */
	public List<Entity> getEntities() {
		return entities;
	}

	public boolean hasStorm() {
		return storm;
	}

	public boolean isThundering() {
		return thundering;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
		server.log(name + ": storm " + storm);
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
		server.log(name + ": thundering " + thundering);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		droppedItems.add(item);
		server.log(name + ": " + item + " dropped at " + location);
	}

	public List<ItemStack> getDroppedItems() {
		return droppedItems;
	}

	public void spawnParticle(Particle particle, Location location, int count) {
		particles.add(new SpawnedParticle(particle, location, count));
	}

	/** The live list of particles drawn so far; the host may clear it. */
	public List<SpawnedParticle> getParticles() {
		return particles;
	}
}
