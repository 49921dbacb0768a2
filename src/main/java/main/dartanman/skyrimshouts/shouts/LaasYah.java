/*
 * Runs the two-word Laas Yah shout, which lists the names of nearby players to the speaker. It
 * works like the single-word version but searches within plugin.range7. The message must match the
 * configured Laas and Yah words, joined or separated by one space. The permission check and shared
 * cooldown map act as in the other shouts, and a successful shout fires the custom shout event
 * with the speaker as its own target.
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

public class LaasYah implements Listener{

	public Main plugin;

	public LaasYah(Main pl){
		this.plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// Matching ignores case only: with the words Laas and Yah, both laasyah and Laas Yah
		// match, while Laas  Yah with two spaces does not.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Laas")+plugin.getString("ReplaceWords.Yah"))||message.equalsIgnoreCase(plugin.getString("ReplaceWords.Laas")+" "+plugin.getString("ReplaceWords.Yah"))){
			if (!player.hasPermission("skyrim.laasyah")){
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.laasyah")){
				// New players get a NoCooldown entry so the lookup below is never null.
				if (!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				// This entry, keyed by player name, is shared with all the other shout listeners,
				// so any running cooldown refuses this shout.
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {
					plugin.cooldown.put(player.getName(), "cooldown");
					// skyrim.nocooldown clears the flag immediately; the delayed task still runs
					// later and writes the same value.
					if (player.hasPermission("skyrim.nocooldown")){
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");
						}
					}, plugin.getConfig().getInt("Cooldowns.LaasYah") * 20L);
					// The box spans plugin.range7 in each direction around the speaker, who is not
					// included in the results.
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range7, plugin.range7, plugin.range7);
					// Printed before the loop, so it appears even if no player is in range.
					player.sendMessage(ChatColor.BLUE + "Nearby Players:");
					for (Entity e : nearbyE){
						if (e instanceof Player){
							Player target = (Player) e;
							player.sendMessage(ChatColor.GOLD + target.getName());
						}
					}
					// yah is the word just spoken and laasyah the whole shout; the speaker fills
					// the target slot.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "yah", player, "laasyah");
					Bukkit.getPluginManager().callEvent(customevent);
				}
			}
		}
	}
}
