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
 * Listener for the three-word dash shout. The chat line must equal all three configured words,
 * ignoring case, either joined or separated by single spaces.
 */
public class WuldNahKest implements Listener {

	public Main plugin;
	public WuldNahKest (Main pl) {
		plugin = pl;
	}

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Wuld") + plugin.getString("ReplaceWords.Nah") + plugin.getString("ReplaceWords.Kest")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Wuld") + " " + plugin.getString("ReplaceWords.Nah") + " " + plugin.getString("ReplaceWords.Kest"))) {
			if (!player.hasPermission("skyrim.wuldnahkest")) {		//Permission Check
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				// Cancelled so the phrase does not show in chat.
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.wuldnahkest")) {		//Permission Check
				// Seeding the entry means the get() below never returns null.
				if (!plugin.cooldown.containsKey(player.getName())) {	//Puts NoCooldown if Player name doesn't exist in Cooldown Hashmap
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {	//Checks Player cooldown in Hashmap
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
				else {
					plugin.cooldown.put(player.getName(), "cooldown");	//Puts Player in Cooldown Hashmap


					// Clears the cooldown just set, so holders of skyrim.nocooldown are never
					// blocked.
					if (player.hasPermission("skyrim.nocooldown")) {							//Puts Player in NoCooldown Hashmap if permission passed
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					// Config seconds times 20 gives ticks, so a value of 12 becomes 240 ticks.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");	//Runnable
						}
					}, plugin.getConfig().getInt("Cooldowns.WuldNahKest")*20L);


					//Start of Shout Effect
					Vector direction = player.getLocation().getDirection();
					// Pitch is negative when looking up, so a player aiming more than 45 degrees
					// upward is not launched.
					if(player.getLocation().getPitch() > -45.0f){
						// The unit direction times 8 gives a speed of 8 blocks per tick, the
						// strongest of the three dash shouts.
						player.setVelocity(direction.multiply(8));
					}
					//End of Shout Effect



					//Start of Custom Event
					PlayerShoutEvent customevent = new PlayerShoutEvent(player, "kest", player, "wuldnahkest");	//kest = Shout phase | player = Player|Living Entity | wuldnahkest = Shout Name
					// Fired even when the pitch check skipped the launch.
					Bukkit.getPluginManager().callEvent(customevent);										//Calls custom Event
					//End of Custom Event
				}
			}
		}
	}
}
