/*
 * Turns a chat message that matches the configured Feim word, ignoring case, into a shout. The
 * player needs a permission, and must not be cooling down in the plugin's shared cooldown map,
 * which is keyed by player name. On success the player becomes ethereal and gets damage resistance
 * for eight seconds, sees a particle helix, and a PlayerShoutEvent is fired with the player as its
 * own target. Two delayed tasks later clear the cooldown and ethereal entries.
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

public class Feim implements Listener{

	public Main plugin;
	public Particles pUtil;

	public Feim(Main pl, Particles pUtils){
		plugin = pl;
		pUtil = pUtils;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();

		String message = event.getMessage();
		if(message.equalsIgnoreCase(plugin.getString("ReplaceWords.Feim"))){


			if(!player.hasPermission("skyrim.feim")){
				// No Permission to use the shout :(
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if(player.hasPermission("skyrim.feim")){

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

					// The nocooldown permission overwrites this mark at once, so such players
					// never read as cooling down, though the reset task below is still scheduled.
					plugin.cooldown.put(player.getName(), "cooldown");
					if(player.hasPermission("skyrim.nocooldown")){
						// Cooldown not necessary
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					//Clears the cooldown after the configured number of seconds
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							// The delay counts ticks at 20 a second, so a configured value of 10
							// means this reset runs 200 ticks later.
							plugin.cooldown.put(player.getName(), "NoCooldown");

						}
					}, plugin.getConfig().getInt("Cooldowns.Feim") * 20L);	


					//Sets Player ethereal for 8 seconds
					plugin.ethereal.put(player.getName(), "ethereal");

					// 160 ticks is 8 seconds. This task only changes the map entry; the resistance
					// effect ends on its own timer.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							plugin.ethereal.put(player.getName(), "NotEthereal");

						}
					}, 160L);


					pUtil.createEthereal1HelixAroundPlayer(player);


					// Gives 8 seconds of damage resistance
					player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE,160, 99));
					
					// Bukkit runs listeners inside callEvent, and this call comes after the
					// resistance is added, so they see the effect already on the player.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "feim", player, "feim");
					Bukkit.getPluginManager().callEvent(customevent);
				}
			}
		}
	}

}
