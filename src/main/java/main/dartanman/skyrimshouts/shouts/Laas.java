/*
 * Answers a chat message equal to the configured Laas word by sending the speaker the names of
 * players near them. It goes through the same permission check and shared per-player cooldown map
 * as the other shouts, then searches a box of size plugin.range6 around the player. The custom
 * shout event is fired with the speaker as both caster and target.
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

public class Laas implements Listener{

	public Main plugin;

	public Laas(Main pl){
		this.plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// The whole message must equal the configured word; only letter case is ignored.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Laas"))){
			if (!player.hasPermission("skyrim.laas")){
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.laas")){
				// Seeding NoCooldown for a new player stops the get below from returning null.
				if (!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				// Every shout listener reads this same entry under the player's name, so a
				// cooldown from any shout also refuses Laas.
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {
					plugin.cooldown.put(player.getName(), "cooldown");
					// skyrim.nocooldown drops the cooldown right away, although the reset task is
					// still scheduled.
					if (player.hasPermission("skyrim.nocooldown")){
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");
						}
					}, plugin.getConfig().getInt("Cooldowns.Laas") * 20L);
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range6, plugin.range6, plugin.range6);
					// The header is sent even when no players are found, so an empty result shows
					// the header with no names under it.
					player.sendMessage(ChatColor.BLUE + "Nearby Players:");
					// Only Player entities are listed; mobs and other entities in the box are
					// skipped, and getNearbyEntities leaves out the speaker.
					for (Entity e : nearbyE){
						if (e instanceof Player){
							Player target = (Player) e;
							player.sendMessage(ChatColor.GOLD + target.getName());
						}
					}
					// There is no separate target here, so the speaker is passed in the target
					// slot.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "laas", player, "laas");
					Bukkit.getPluginManager().callEvent(customevent);
				}
			}
		}
	}
}
