// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** A player: an op holds every permission, anyone else those granted. */
public class Player extends LivingEntity {

	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private ItemStack itemInHand;
	private Vector velocity = new Vector(0, 0, 0);

	public Player(String name, Location location) {
		super(name, location);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	/** The held stack, or null for an empty hand. */
	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
		log(getName() + ": holds " + (item == null ? "nothing" : item));
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
		log(getName() + ": velocity " + velocity);
	}
}
