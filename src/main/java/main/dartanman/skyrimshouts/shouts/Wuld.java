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
 * Listener for the single-word dash shout. The chat line must equal the configured word, ignoring
 * case.
 */
public class Wuld implements Listener {

	public Main plugin;
	public Wuld (Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Wuld")))  {
			if (!player.hasPermission("skyrim.wuld")) {		//Permission Check
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				// Cancelled so the word does not show in chat.
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.wuld")) {		//Permission Check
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


					// Clears the cooldown just set, so holders of skyrim.nocooldown can shout
					// again at once.
					if (player.hasPermission("skyrim.nocooldown")) {							//Puts Player in NoCooldown Hashmap if permission passed
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					// Config seconds times 20 gives ticks, so a value of 5 becomes 100 ticks.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");	//Runnable
						}
					}, plugin.getConfig().getInt("Cooldowns.Wuld")*20L);


					//Start of Shout Effect
					Vector direction = player.getLocation().getDirection();
					// Pitch is negative when looking up, so a player aiming more than 45 degrees
					// upward is not launched.
					if(player.getLocation().getPitch() > -45.0f){
						// The direction is a unit vector, so the speed becomes 3 blocks per tick
						// along the view.
						player.setVelocity(direction.multiply(3));
					}
					//End of Shout Effect



					//Start of Custom Event
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "wuld", player, "wuld");	//wuld = Shout phase | player = Player|Living Entity | wuld = Shout Name
					// Fired even when the pitch check skipped the launch.
					Bukkit.getPluginManager().callEvent(customevent);										//Calls custom Event
					//End of Custom Event
				}
			}
		}
	}
}
