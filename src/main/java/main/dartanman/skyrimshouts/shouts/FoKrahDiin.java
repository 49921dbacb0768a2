/*
 * Handles the three-word Fo Krah Diin shout, the strongest of the line-of-sight group. It checks
 * permission and the shared name-keyed cooldown map, then gathers living entities within
 * plugin.range. It walks the blocks along the player's view until one has an entity inside a box
 * around it. The ice particles play whether or not anything was hit. A found entity gets fifteen
 * seconds of slowness and a PlayerShoutEvent is fired for it. The instance field target carries
 * the match out of the nested loops and is reset afterwards.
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
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class FoKrahDiin implements Listener {

	public Main plugin;
	public Particles pUtil;

	public FoKrahDiin(Main pl, Particles pUtils) {
		plugin = pl;
		pUtil = pUtils;
	}

	/**
	 * Every shout must begin with this null for the while loop to search, and the reset at the end
	 * of each successful shout ensures that.
	 */
	LivingEntity target = null;

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// The three words match joined or separated by single spaces, ignoring case; other spacing
		// does not match.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Fo") + plugin.getString("ReplaceWords.Krah")
				+ plugin.getString("ReplaceWords.Diin"))
				|| message.equalsIgnoreCase(plugin.getString("ReplaceWords.Fo") + " "
						+ plugin.getString("ReplaceWords.Krah") + " " + plugin.getString("ReplaceWords.Diin"))) {

			if (!player.hasPermission("skyrim.fokrahdiin")) {
				// No Permission to use the shout :(
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.fokrahdiin")) {

				// Seeding the entry keeps the get below from returning null the first time a
				// player shouts.
				if (!plugin.cooldown.containsKey(player.getName())) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {

					// Holders of the nocooldown permission have this mark replaced at once, so
					// their shouts are never blocked.
					plugin.cooldown.put(player.getName(), "cooldown");
					if (player.hasPermission("skyrim.nocooldown")) {
						// Cooldown not necessary
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					// Clears the cooldown after the configured number of seconds
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {

							// The delay is the configured seconds times 20 ticks; for example, 30
							// seconds gives 600 ticks.
							plugin.cooldown.put(player.getName(), "NoCooldown");

						}
					}, plugin.getConfig().getInt("Cooldowns.FoKrahDiin") * 20L);

					// Candidates are collected once, within plugin.range blocks of the player on
					// each axis. Non-living entities are dropped because the effect below needs a
					// LivingEntity.
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range, plugin.range, plugin.range);
					ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();
					for (Entity e : nearbyE) {
						if (e instanceof LivingEntity) {
							livingE.add((LivingEntity) e);
						}
					}

					// Picks the living entity standing along the player's line of sight
					BlockIterator bItr = new BlockIterator(player, plugin.range);
					// The walk stops at the first block with a match, so the nearest entity in the
					// line is picked.
					while (bItr.hasNext() && target == null) {

						Block block = bItr.next();
						int bx = block.getX();
						int by = block.getY();
						int bz = block.getZ();
						for (LivingEntity e : livingE) {
							Location loc = e.getLocation();
							double ex = loc.getX();
							double ey = loc.getY();
							double ez = loc.getZ();
							// An entity matches when it sits within 0.75 below to 1.75 above the
							// block in x and z, and 1 below to 2.5 above in y. With bz = -4, an
							// entity at z = -2.5 fits (-2.5 ≤ -2.25) and one at z = -2.0 does not.
							if ((bx - .75 <= ex && ex <= bx + 1.75) && (bz - .75 <= ez && ez <= bz + 1.75)
									&& (by - 1 <= ey && ey <= by + 2.5)) {
								target = e;
								// Break stops the entity scan, and the non-null target stops the
								// block walk. When more than one entity fits the same block, the
								// earlier one in the list is chosen.
								break;
							}
						}
					}

					// Starts my ice roar particle effects
					pUtil.iceLineFromPlayer(player);

					// The slowness lasts 300 ticks, 15 seconds, at amplifier 0. With no match no
					// effect is given and no event is fired.
					if (target != null) {
						// Slows the hit enemy for a short time
						target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 300, 0));

						PlayerShoutEvent customevent = new PlayerShoutEvent(player, "diin", target,
								"fokrahdiin");
						Bukkit.getPluginManager().callEvent(customevent);
					}

					// Clearing the field lets the next shout search again; a leftover value would
					// make the while loop skip and hit the same entity.
					target = null;

				}
			}
		}
	}

}
