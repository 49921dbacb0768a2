/*
 * Turns the two configured words Zul and Mey into a shout, using the same permission,
 * shared-cooldown, nearby-alert and PlayerShoutEvent steps as the single-word shout. It differs in
 * its permission node, its Cooldowns.ZulMey delay and its plugin.range2 search box. Because the
 * cooldown map is keyed by name, this shout and the others lock each other out.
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

public class ZulMey implements Listener {

	public Main plugin;

	public ZulMey(Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();

		// If the words are set to Zul and Mey, both "zulmey" and "Zul Mey" match, but "Zul  Mey"
		// with two spaces does not.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zul")
				+ plugin.getString("ReplaceWords.Mey"))
				|| message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zul")
						+ " " + plugin.getString("ReplaceWords.Mey"))) {
			if (!player.hasPermission("skyrim.zulmey")) {
				player.sendMessage(ChatColor.RED
						+ "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.zulmey")) {
				if (!plugin.cooldown.containsKey(player.getName())) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}

				// Any value except "cooldown" lets the cast through, so a freshly seeded
				// "NoCooldown" entry passes.
				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase(
						"cooldown")) {
					plugin.cooldown.put(player.getName(), "cooldown");

					// A player with no-cooldown is reset at once, but the reset task below is
					// still scheduled and rewrites the same value later.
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
											"Cooldowns.ZulMey") * 20L);

					// range2 is the half-size of the box searched on each axis around the caster,
					// so the alert reaches a distance set apart from the other shouts' ranges.
					List<Entity> nearbyE = player.getNearbyEntities(
							plugin.range2, plugin.range2, plugin.range2);
					for (Entity e : nearbyE) {
						if (e instanceof Player) {
							if (!e.getName().equals(player.getName())) {
								e.sendMessage("You hear a voice nearby");
							}
						}
					}
					
					// The caster also fills the third argument, because this shout picks no other
					// entity.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "mey", player, "zulmey");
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
