/*
 * Handles the three-word Feim Zii Gron shout. It checks permission and the shared name-keyed
 * cooldown map, then marks the player ethereal in the plugin map for 18 seconds. It shows the
 * third helix, fires a PlayerShoutEvent with the player as target, then adds damage resistance for
 * the same span. The cooldown and ethereal entries go back to their idle values through two
 * delayed scheduler tasks.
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

public class FeimZiiGron implements Listener{

	public Main plugin;
	public Particles pUtil;

	public FeimZiiGron(Main pl, Particles pUtils){
		plugin = pl;
		pUtil = pUtils;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// The three configured words match either joined or separated by single spaces, ignoring
		// case; any other spacing does not match.
		if(message.equalsIgnoreCase(plugin.getString("ReplaceWords.Feim") + plugin.getString("ReplaceWords.Zii") + plugin.getString("ReplaceWords.Gron")) ||
				message.equalsIgnoreCase(plugin.getString("ReplaceWords.Feim") + " " + plugin.getString("ReplaceWords.Zii") + " " + plugin.getString("ReplaceWords.Gron")) ){


			if(!player.hasPermission("skyrim.feimziigron")){
				// No Permission to use the shout :(
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if(player.hasPermission("skyrim.feimziigron")){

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

					// Holders of the nocooldown permission have this mark replaced at once, so
					// their next shout is never blocked.
					plugin.cooldown.put(player.getName(), "cooldown");
					if(player.hasPermission("skyrim.nocooldown")){
						// Cooldown not necessary
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					//Clears the cooldown after the configured number of seconds
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							// The delay is the configured seconds times 20 ticks; for example, 20
							// seconds gives 400 ticks.
							plugin.cooldown.put(player.getName(), "NoCooldown");

						}
					}, plugin.getConfig().getInt("Cooldowns.FeimZiiGron") * 20L);	


					//Sets Player ethereal for 18 seconds
					plugin.ethereal.put(player.getName(), "ethereal");

					// 360 ticks is 18 seconds, matching the resistance effect added after the
					// event.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							plugin.ethereal.put(player.getName(), "NotEthereal");

						}
					}, 360L);


					pUtil.createEthereal3HelixAroundPlayer(player);

					// Listeners run during this call, before the resistance effect is added on the
					// next line.
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "gron", player, "feimziigron");
					Bukkit.getPluginManager().callEvent(customevent);
					player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE,360, 99));

				}
			}
		}
	}

}
