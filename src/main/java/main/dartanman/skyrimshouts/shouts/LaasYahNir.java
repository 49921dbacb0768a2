/*
 * Runs the full three-word Laas Yah Nir shout, which lists nearby players to the speaker over the
 * widest box of the three, plugin.range8. The message must match the three configured words,
 * either joined or separated by single spaces. It goes through the same permission check and the
 * same per-player cooldown map that every shout here shares. A successful shout fires the custom
 * shout event with the speaker as both caster and target.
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

public class LaasYahNir implements Listener{

	public Main plugin;

	public LaasYahNir(Main pl){
		this.plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// Case is ignored but spacing is not, so LaasYahNir and Laas Yah Nir match, while mixed
		// spacing such as LaasYah Nir is refused.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Laas")+plugin.getString("ReplaceWords.Yah")+plugin.getString("ReplaceWords.Nir"))||message.equalsIgnoreCase(plugin.getString("ReplaceWords.Laas")+" "+plugin.getString("ReplaceWords.Yah")+" "+plugin.getString("ReplaceWords.Nir"))){
			if (!player.hasPermission("skyrim.laasyahnir")){
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.laasyahnir")){
				// Gives a first-time player a NoCooldown entry so the following get cannot return
				// null.
				if (!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				// A cooldown set by any other shout under this player's name also refuses this
				// shout, because all of them use the one map.
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {
					plugin.cooldown.put(player.getName(), "cooldown");
					// skyrim.nocooldown lifts the cooldown straight away; the reset task is
					// scheduled either way.
					if (player.hasPermission("skyrim.nocooldown")){
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");
						}
					}, plugin.getConfig().getInt("Cooldowns.LaasYahNir") * 20L);
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range8, plugin.range8, plugin.range8);
					// The header is sent before any names and so also appears when the list is
					// empty.
					player.sendMessage(ChatColor.BLUE + "Nearby Players:");
					for (Entity e : nearbyE){
						// Only other players are named; every other entity type in range is
						// ignored.
						if (e instanceof Player){
							Player target = (Player) e;
							player.sendMessage(ChatColor.GOLD + target.getName());
						}
					}
					// nir names the last word spoken and laasyahnir the full shout, and the
					// speaker is passed in the target slot.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "nir", player, "laasyahnir");
					Bukkit.getPluginManager().callEvent(customevent);
				}
			}
		}
	}
}
