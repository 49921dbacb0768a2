/*
 * Handles the two-word Feim Zii shout in the same way as the one-word version. It checks
 * permission and the shared name-keyed cooldown map, then marks the player ethereal in the plugin
 * map for 13 seconds. It shows the second helix, fires a PlayerShoutEvent with the player as
 * target, and adds matching damage resistance. Delayed tasks put both map entries back to their
 * idle values.
 */
package main.dartanman.skyrimshouts.shouts;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;
import main.dartanman.skyrimshouts.utils.Particles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FeimZii implements Listener{

	public Main plugin;
	public Particles pUtil;

	public FeimZii(Main pl, Particles pUtils){
		plugin = pl;
		pUtil = pUtils;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// Both the joined form and the form with one space between the words match, ignoring case.
		if(message.equalsIgnoreCase(plugin.getString("ReplaceWords.Feim") + plugin.getString("ReplaceWords.Zii")) || 
				message.equalsIgnoreCase(plugin.getString("ReplaceWords.Feim") + " " + plugin.getString("ReplaceWords.Zii"))){


			if(!player.hasPermission("skyrim.feimzii")){
				// No Permission to use the shout :(
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if(player.hasPermission("skyrim.feimzii")){

				// Seeding the entry keeps the get below from returning null the first time a
				// player shouts.
				if(!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				if(plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
				else{

					// For holders of the nocooldown permission this mark is replaced straight
					// away, so they never read as cooling down.
					plugin.cooldown.put(player.getName(), "cooldown");
					if(player.hasPermission("skyrim.nocooldown")){
						// Cooldown not necessary
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					//Clears the cooldown after the configured number of seconds
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							// The delay is the configured seconds times 20 ticks; for example, 15
							// gives 300 ticks.
							plugin.cooldown.put(player.getName(), "NoCooldown");

						}
					}, plugin.getConfig().getInt("Cooldowns.FeimZii") * 20L);	


					//Sets Player ethereal for 13 seconds
					plugin.ethereal.put(player.getName(), "ethereal");

					// 260 ticks is 13 seconds, the same length as the resistance effect given
					// below.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							plugin.ethereal.put(player.getName(), "NotEthereal");

						}
					}, 260L);


					pUtil.createEthereal2HelixAroundPlayer(player);

					// This event fires before the resistance effect is added, so listeners running
					// inside callEvent see the player without it yet.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "zii", player, "feimzii");
					Bukkit.getPluginManager().callEvent(customevent);
					player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE,260, 99));

				}
			}
		}
	}

}
