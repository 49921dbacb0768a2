/*
 * Handles the two-word Zun Haal shout, a stronger form of the single-word push. It uses a
 * 1.3-block shove and a 4-block side window, has its own permission and cooldown keys, and shares
 * the caster's cooldown entry with the other shouts. onChat finds the first living entity along
 * the view within plugin.range and keeps it in the target field. It then drops a player target's
 * held item, applies at most one axis push and fires a PlayerShoutEvent. The target field must be
 * null at the start of each cast and is cleared after a hit.
 */
package main.dartanman.skyrimshouts.shouts;

import java.util.ArrayList;
import java.util.List;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;
import main.dartanman.skyrimshouts.utils.Particles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;
import org.bukkit.util.Vector;

public class ZunHaal implements Listener {

	public Main plugin;
	public Particles pUtil;

	public ZunHaal(Main pl, Particles pUtils) {
		plugin = pl;
		pUtil = pUtils;
	}

	/**
	 * Shared by every call on this listener; the while loop below treats a non-null value as
	 * already found, so the reset at the end is needed before the next cast.
	 */
	LivingEntity target = null;

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();

		// Accepts the two words joined or separated by one space, ignoring case.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zun")
				+ plugin.getString("ReplaceWords.Haal"))
				|| message.equalsIgnoreCase(plugin
						.getString("ReplaceWords.Zun")
						+ " "
						+ plugin.getString("ReplaceWords.Haal"))) {
			if (!player.hasPermission("skyrim.zunhaal")) {
				player.sendMessage(ChatColor.RED
						+ "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.zunhaal")) {
				if (!plugin.cooldown.containsKey(player.getName())) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}

				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase(
						"cooldown")) {
					plugin.cooldown.put(player.getName(), "cooldown");

					// The no-cooldown override comes after the mark, so such a player's entry ends
					// as "NoCooldown" in the same call.
					if (player.hasPermission("skyrim.nocooldown")) {
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					plugin.getServer()
							.getScheduler()
							.scheduleSyncDelayedTask(
									plugin,
									new Runnable() {
										@Override
										public void run() {
											plugin.cooldown.put(
													player.getName(),
													"NoCooldown");
										}
									},
									plugin.getConfig().getInt(
											"Cooldowns.ZunHaal") * 20L);

					// The search uses plugin.range, the same value as the single-word push, not a
					// range of its own.
					List<Entity> nearbyE = player.getNearbyEntities(
							plugin.range, plugin.range, plugin.range);
					ArrayList<LivingEntity> livingE = new ArrayList<>();

					for (Entity e : nearbyE) {
						if (e instanceof LivingEntity) {
							livingE.add((LivingEntity) e);
						}
					}
					// The walk is capped at plugin.range blocks, so an entity inside the box but
					// farther along the view than that is never hit.
					BlockIterator bItr = new BlockIterator(player, plugin.range);
					Location le;
					int bx, by, bz;
					double ex, ey, ez;
					while (bItr.hasNext() && target == null) {
						Block block = bItr.next();
						bx = block.getX();
						by = block.getY();
						bz = block.getZ();
						for (LivingEntity e : livingE) {
							le = e.getLocation();
							ex = le.getX();
							ey = le.getY();
							ez = le.getZ();

							// The box is 2.5 blocks wide in x and z, from 0.75 below to 1.75 above
							// the block's corner, and 3.5 tall, from 1 below to 2.5 above. An
							// entity standing beside the ray can therefore be chosen.
							if (bx - .75 <= ex && ex <= bx + 1.75
									&& bz - .75 <= ez && ez <= bz + 1.75
									&& by - 1 <= ey && ey <= by + 2.5) {
								target = e;
								// The walk stops at this block, so the nearest entity along
								// the ray is the target.
								break;
							}
						}
					}
					// Called before the miss check, so it runs even when nothing is hit.
					pUtil.forceLineFromPlayer(player);

					// nothing in the line of sight
					if (target == null) {
						// A miss returns after the cooldown was set, so the caster still waits the
						// full Cooldowns.ZunHaal delay.
						return;
					}

					Vector direction = player.getLocation().getDirection();

					if (target instanceof Player) {
						Player ptarget = (Player) target;

						// Only players lose a held item; other living targets skip straight to the
						// push.
						if (ptarget.getItemInHand() != null
								&& ptarget.getItemInHand().getType() != Material.AIR) {

							ItemStack is = ptarget.getItemInHand();

							if (ptarget.getItemInHand().getAmount() > 1) {
								ptarget.getWorld().dropItemNaturally(
										ptarget.getLocation(), is);
								ptarget.setItemInHand(null);
							} else {
								ptarget.getWorld().dropItemNaturally(
										ptarget.getLocation(), is);
								ptarget.setItemInHand(null);
							}
						}
					}

					// The four checks are independent, so one cast can move the target more than
					// once. Each one needs the view to point mostly the way that it pushes, and the
					// caster within 4 blocks on the other axis.
					if (Math.abs(direction.getZ()) < direction.getX()
							&& player.getLocation().getZ() < target
									.getLocation().getZ() + 4
							&& player.getLocation().getZ() > target
									.getLocation().getZ() - 4
							&& player.getLocation().getBlockX() != target
									.getLocation().getBlockX()) {
						// Reached when the view faces mostly +X, the caster's z is within 4 of the
						// target's and they stand in different block columns on x. The target
						// moves 1.3 blocks toward +X and 0.2 up, with its facing reset to zero yaw
						// and pitch.
						target.teleport(new Location(target.getWorld(), target
								.getLocation().getX() + 1.3, target
								.getLocation().getY() + 0.2, target
								.getLocation().getZ()));
					}
					// Mostly -Z: for example (0.3, 0, -0.8) passes, since -0.8 < -0.3.
					if (direction.getZ() < -Math.abs(direction.getX())
							&& player.getLocation().getX() < target
									.getLocation().getX() + 4
							&& player.getLocation().getX() > target
									.getLocation().getX() - 4
							&& player.getLocation().getBlockZ() != target
									.getLocation().getBlockZ()) {
						target.teleport(new Location(target.getWorld(), target
								.getLocation().getX(), target.getLocation().getY() + 0.2,
								target.getLocation().getZ() - 1.3));
					}

					// Mostly -X: for example (-0.9, 0, 0.1) passes, since 0.1 < 0.9. The window is
					// checked on z, as in the +X case.
					if (Math.abs(direction.getZ()) < -direction.getX()
							&& player.getLocation().getZ() > target
									.getLocation().getZ() - 4
							&& player.getLocation().getZ() < target
									.getLocation().getZ() + 4
							&& player.getLocation().getBlockX() != target
									.getLocation().getBlockX()) {
						target.teleport(new Location(target.getWorld(), target
								.getLocation().getX() - 1.3, target
								.getLocation().getY() + 0.2, target
								.getLocation().getZ()));
					}

					// Mostly +Z; at an exact diagonal, neither this test nor any other above
					// passes.
					if (direction.getZ() > Math.abs(direction.getX())
							&& player.getLocation().getX() < target
									.getLocation().getX() + 4
							&& player.getLocation().getX() > target
									.getLocation().getX() - 4
							&& player.getLocation().getBlockZ() != target
									.getLocation().getBlockZ()) {
						target.teleport(new Location(target.getWorld(), target
								.getLocation().getX(), target.getLocation().getY() + 0.2,
								target.getLocation().getZ() + 1.3));
					}

					// Fired whether or not a push happened, as long as a target was found.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player,
							"haal", target, "zunhaal");
					Bukkit.getPluginManager().callEvent(customevent);
					// Resetting here keeps the next cast from reusing this entity, because the
					// search loop skips entirely while the field is set.
					target = null;

				} else {
					player.sendMessage(ChatColor.RED
							+ "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
			}
		}
	}
}
