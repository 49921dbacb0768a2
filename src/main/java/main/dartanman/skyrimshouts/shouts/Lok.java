/*
 * Handles a one-word chat shout that clears rain and thunder in the speaker's world. onChat
 * matches the message and applies the permission and shared cooldown checks. It fires a
 * PlayerShoutEvent naming the speaker as both shouter and target, then stops the weather and
 * schedules rain to return 300 ticks later.
 */
package main.dartanman.skyrimshouts.shouts;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class Lok implements Listener {
	
	public Main plugin;
	public Lok(Main pl) {
		this.plugin = pl;
	}
	
	@EventHandler
	public void onChat(PlayerChatEvent event) {
		

		Player player = event.getPlayer();
		String message = event.getMessage();
		
		if (!message.equalsIgnoreCase(plugin.getString("ReplaceWords.Lok"))) {
			return;
		}
		
		if (!player.hasPermission("skyrim.lok")) {
			player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
			event.setCancelled(true);
		}
		
		if (!player.hasPermission("skyrim.lok")) {
			return;
		}
		
		if (!plugin.cooldown.containsKey(player.getName())) {
			plugin.cooldown.put(player.getName(), "NoCooldown");
		}
		
		if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {
				player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
				event.setCancelled(true);
				return;
		}
		
		// The cooldown is taken before the weather test, so shouting in clear weather still uses
		// it.
		plugin.cooldown.put(player.getName(), "cooldown");
		if (player.hasPermission("skyrim.nocooldown")) {
			plugin.cooldown.put(player.getName(), "NoCooldown");
		}
		

		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				plugin.cooldown.put(player.getName(), "NoCooldown");
			}
		}, plugin.getConfig().getInt("Cooldowns.Lok")*20L);

		
		final World world = player.getWorld();
		// The event is fired before the weather test, so listeners receive it even when nothing
		// changes.
		PlayerShoutEvent customevent = new PlayerShoutEvent(player, "lok", player, "lok");
		Bukkit.getPluginManager().callEvent(customevent);
		
		//If world is raining, or storming, calm storm.
		if (world.hasStorm() || world.isThundering()) {
            world.setStorm(false);
            world.setThundering(false);
            // After 300 ticks (15 seconds) only rain is restored, so thunder that was cleared
            // stays off.
            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
				public void run() {
					world.setStorm(true);
				}
			}, 300L);
		} else {
			player.sendMessage(ChatColor.RED + "It is not storming right now!");
		}
	}

}
