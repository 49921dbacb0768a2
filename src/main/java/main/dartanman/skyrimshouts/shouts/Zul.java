/*
 * Turns a chat message that equals the configured Zul word into a shout. onChat first checks the
 * permission, then checks the caster's entry in the shared plugin.cooldown map. On success it
 * marks the cooldown, schedules the reset, alerts nearby players and fires a PlayerShoutEvent.
 */
package main.dartanman.skyrimshouts.shouts;

import java.util.List;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class Zul implements Listener {

	public Main plugin;

	public Zul(Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();

		// The whole message must match, ignoring case, so any extra text means no shout.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zul"))) {
			if (!player.hasPermission("skyrim.zul")) {
				player.sendMessage(ChatColor.RED
						+ "You do not have permission for that shout!");
				// Cancelling keeps the shout word out of chat; the success path below leaves the
				// event uncancelled.
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.zul")) {
				// Seeding a missing entry stops the get below from returning null on a first cast.
				if (!plugin.cooldown.containsKey(player.getName())) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}

				// The map is keyed only by player name and shared with the other shout listeners,
				// so any shout blocks every other until the reset task runs.
				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase(
						"cooldown")) {
					plugin.cooldown.put(player.getName(), "cooldown");

					if (player.hasPermission("skyrim.nocooldown")) {
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					// The delay is in ticks at 20 per second, so a Cooldowns.Zul of 10 resets
					// after 200 ticks.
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
											"Cooldowns.Zul") * 20L);

					List<Entity> nearbyE = player.getNearbyEntities(
							plugin.range, plugin.range, plugin.range);
					for (Entity e : nearbyE) {
						if (e instanceof Player) {
							if (!e.getName().equals(player.getName())) {
								e.sendMessage("You hear a voice nearby");
							}
						}
					}
					
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "zul", player, "zul");
					Bukkit.getPluginManager().callEvent(customevent);

				} else {
					player.sendMessage(ChatColor.RED
							+ "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
			}
		}
	}
}
