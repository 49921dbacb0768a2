package main.dartanman.skyrimshouts.shouts;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.util.Vector;

/**
 * Listener for the two-word dash shout. The chat line must equal both configured words, ignoring
 * case, either joined or separated by one space.
 */
public class WuldNah implements Listener {

	public Main plugin;
	public WuldNah (Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Wuld") + plugin.getString("ReplaceWords.Nah")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Wuld") + " " + plugin.getString("ReplaceWords.Nah"))) {
			if (!player.hasPermission("skyrim.wuldnah")) {		//Permission Check
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				// Cancelled so the phrase does not show in chat.
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.wuldnah")) {		//Permission Check
				// Seeding the entry means the get() below never returns null.
				if (!plugin.cooldown.containsKey(player.getName())) {	//Puts NoCooldown if Player name doesn't exist in Cooldown Hashmap
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {	//Checks Player cooldown in Hashmap
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
				else {
					plugin.cooldown.put(player.getName(), "cooldown"); 	//Puts Player in Cooldown Hashmap


					// Clears the cooldown just set, so holders of skyrim.nocooldown are never
					// blocked.
					if (player.hasPermission("skyrim.nocooldown")) {							//Puts Player in NoCooldown Hashmap if permission passed
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					// Config seconds times 20 gives ticks, so a value of 8 becomes 160 ticks.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");	//Runnable
						}
					}, plugin.getConfig().getInt("Cooldowns.WuldNah")*20L);


					//Start of Shout Effect
					Vector direction = player.getLocation().getDirection();
					// Pitch is negative when looking up, so a player aiming more than 45 degrees
					// upward is not launched.
					if(player.getLocation().getPitch() > -45.0f){
						// The unit direction times 5 gives a speed of 5 blocks per tick, which is
						// stronger than the one-word shout's 3.
						player.setVelocity(direction.multiply(5));
					}
					//End of Shout Effect



					//Start of Custom Event
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "nah", player, "wuldnah");	//nah = Shout phase | player = Player|Living Entity | wuldnah = Shout Name
					// Fired even when the pitch check skipped the launch.
					Bukkit.getPluginManager().callEvent(customevent);										//Calls custom Event
					//End of Custom Event
				}
			}
		}
	}
}
