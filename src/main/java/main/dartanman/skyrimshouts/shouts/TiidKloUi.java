package main.dartanman.skyrimshouts.shouts;

import java.util.ArrayList;
import java.util.List;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listener for the three-word slowing shout. The chat line must equal the three configured words,
 * ignoring case, either run together or separated by single spaces.
 */
public class TiidKloUi implements Listener {

	public Main plugin;
	public TiidKloUi (Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Tiid") + plugin.getString("ReplaceWords.Klo") + plugin.getString("ReplaceWords.Ui")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Tiid") + " " + plugin.getString("ReplaceWords.Klo") + " " + plugin.getString("ReplaceWords.Ui"))) {
			if (!player.hasPermission("skyrim.tiidkloui")) {		//Permission Check
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				// Cancelling keeps the phrase out of chat. A shout that goes through is left
				// visible.
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.tiidkloui")) {			//Permission Check
				// Seeding the entry means the get() below never returns null.
				if (!plugin.cooldown.containsKey(player.getName())) {	//Puts NoCooldown if Player name doesn't exist in Cooldown Hashmap
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {	//Checks Player cooldown in Hashmap


					plugin.cooldown.put(player.getName(), "cooldown");						//Puts Player in Cooldown Hashmap


					// Overwrites the "cooldown" value set just above, so holders of
					// skyrim.nocooldown are never blocked on their next shout.
					if (player.hasPermission("skyrim.nocooldown")) {								//Puts Player in NoCooldown Hashmap if permission passed
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					// The config value is in seconds and the delay is in ticks, so a value of 10
					// becomes 200 ticks.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");	//Runnable
						}
					}, plugin.getConfig().getInt("Cooldowns.TiidKloUi")*20L);

					//Start of Shout Effect
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range4,plugin.range4,plugin.range4); 	//Gets nearby Entities of player at range
					ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();				//Creates array for nearby Entities of player

					for(Entity e : nearbyE){									//Function to add nearby entities to array
						if (e instanceof LivingEntity){
							livingE.add((LivingEntity) e);
						}
					}
					for (LivingEntity a : livingE) {							//For loop for Slow effect to all Living Entities
						// 400 ticks is 20 seconds, and amplifier 2 is the third level of Slowness.
						a.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 400, 2));
						// This runs inside the loop, so the caster gains Speed and loses Slowness
						// only when at least one living entity is in range. The check stops Speed
						// being reapplied for every entity.
						if (!(player.hasPotionEffect(PotionEffectType.SPEED))) {

							player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 400, 2));
						}
						if (player.hasPotionEffect(PotionEffectType.SLOW)) {

							player.removePotionEffect(PotionEffectType.SLOW);
						}
					}
					//End of Shout Effect

					//Start of Custom Event
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "ui", player, "tiidkloui");	//ui = Shout phase | player = Player|Living Entity | tiidkloui = Shout Name
					// Fired after the effects, with the caster passed as both shouter and target.
					Bukkit.getPluginManager().callEvent(customevent);										//Calls custom Event
					//End of Custom Event
				}
				else {
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
			}
		}
	}
}
