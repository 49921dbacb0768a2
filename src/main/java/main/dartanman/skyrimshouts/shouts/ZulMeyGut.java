/*
 * Turns the three configured words Zul, Mey and Gut into a shout. The steps are the same as in the
 * shorter Zul shouts: the permission check, the shared cooldown map, the delayed reset, the alert
 * to nearby players and a PlayerShoutEvent. It reads the Cooldowns.ZulMeyGut delay and searches a
 * box of plugin.range3.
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

public class ZulMeyGut implements Listener {

	public Main plugin;

	public ZulMeyGut(Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// Either the three words joined or the three words with one space between each match,
		// ignoring case. Spacing between only some of the words, as in "zulmey gut", is not
		// accepted.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zul")
				+ plugin.getString("ReplaceWords.Mey")
				+ plugin.getString("ReplaceWords.Gut"))
				|| message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zul")
						+ " " + plugin.getString("ReplaceWords.Mey") + " "
						+ plugin.getString("ReplaceWords.Gut"))) {
			if (!player.hasPermission("skyrim.zulmeygut")) {
				player.sendMessage(ChatColor.RED
						+ "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			// Only this branch runs for a permitted player, since the check above only sends the
			// refusal.
			if (player.hasPermission("skyrim.zulmeygut")) {
				if (!plugin.cooldown.containsKey(player.getName())) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}

				// Once the entry reads "cooldown", the chat event is cancelled and the caster is
				// told to wait until the scheduled task resets it.
				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase(
						"cooldown")) {
					plugin.cooldown.put(player.getName(), "cooldown");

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
											"Cooldowns.ZulMeyGut") * 20L);

					// range3 sets the half-size of the box on each axis; only players in that box,
					// other than the caster, get the message.
					List<Entity> nearbyE = player.getNearbyEntities(
							plugin.range3, plugin.range3, plugin.range3);
					for (Entity e : nearbyE) {
						if (e instanceof Player) {
							if (!e.getName().equals(player.getName())) {	
								e.sendMessage("You hear a voice nearby");
							}
						}
					}
					
					// Fired after the alert, with the caster in both player positions.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "gut", player, "zulmeygut");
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
