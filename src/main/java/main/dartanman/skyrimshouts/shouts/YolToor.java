package main.dartanman.skyrimshouts.shouts;

import java.util.ArrayList;
import java.util.List;

import main.dartanman.skyrimshouts.Main;
import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;
import main.dartanman.skyrimshouts.utils.Particles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.util.BlockIterator;

/**
 * Listener for the two-word fire shout. The chat line must equal both configured words, ignoring
 * case, either joined or separated by one space.
 */
public class YolToor implements Listener {

	public Main plugin;
	public Particles pUtil;
	public YolToor (Main pl, Particles pUtils) {
		plugin = pl;
		pUtil = pUtils;
	}

	/**
	 * This field is shared between calls. It is reset to null at the end of each shout so a
	 * previous hit never carries over.
	 */
	LivingEntity target = null;	//Creates Target variable for the shout

	@EventHandler
	public void onChat(PlayerChatEvent event) {
		final Player player = event.getPlayer();
		String message = event.getMessage();
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Yol") + plugin.getString("ReplaceWords.Toor")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Yol") + " " + plugin.getString("ReplaceWords.Toor"))) {
			if (!player.hasPermission("skyrim.yoltoor")) {					//Permission Check
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				// Cancelled so the phrase does not show in chat.
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.yoltoor")) {					//Permission Check
				// Seeding the entry means the get() below never returns null.
				if (!plugin.cooldown.containsKey(player.getName())) {	//Puts NoCooldown if Player name doesn't exist in Cooldown Hashmap
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {	//Checks Player cooldown in Hashmap


					plugin.cooldown.put(player.getName(), "cooldown");	//Puts Player in Cooldown Hashmap


					// Clears the cooldown just set, so holders of skyrim.nocooldown are never
					// blocked.
					if (player.hasPermission("skyrim.nocooldown")) {							//Puts Player in NoCooldown Hashmap if permission passed
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}

					// Config seconds times 20 gives ticks, so a value of 6 becomes 120 ticks.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");	//Runnable
						}
					}, plugin.getConfig().getInt("Cooldowns.YolToor")*20L);

					//Start of Shout Effect
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range5,plugin.range5,plugin.range5);
					ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();

					for(Entity e : nearbyE){									//Function to add nearby entities to array
						if (e instanceof LivingEntity){
							livingE.add((LivingEntity) e);
						}
					}

					// Walks the blocks along the player's view out to range5.
					BlockIterator bItr = new BlockIterator(player,plugin.range5);		//Block iterator
					Block block;
					Location loc;
					int bx, by, bz;
					double ex, ey, ez;
					while (bItr.hasNext() && target == null) {
						block = bItr.next();
						bx = block.getX();
						by = block.getY();
						bz = block.getZ();
						// The walk stops at the first block with a match, so the nearest matching
						// block along the line decides the target.
						for (LivingEntity e : livingE) {
							loc = e.getLocation();
							ex = loc.getX();
							ey = loc.getY();
							ez = loc.getZ();
							// The hit box spans x and z from 0.75 below to 1.75 above the block
							// coordinate, and y from 1 below to 2.5 above. For a block at z=-3,
							// entity z from -3.75 to -1.25 matches.
							if ( (bx-.75 <= ex && ex <= bx+1.75) && (bz-.75 <= ez && ez <= bz+1.75) && (by-1 <= ey && ey <= by+2.5) ) {
								target = e;
								break;		//First matching entity at this block
							}
						}
					}
					// The flames are drawn whether or not anything was hit.
					pUtil.flameLineFromPlayer(player);		//Particles
					if (target != null) {
						// 60 ticks is 3 seconds of burning.
						target.setFireTicks(60);				//Fire Shout Effect
						//End of Shout Effect



						//Start of Custom Event
						PlayerShoutEvent customevent = new PlayerShoutEvent(player, "toor", target, "yoltoor"); //toor = Shout phase | target = Player|Living Entity | yoltoor = Shout Name
						// The event fires only on a hit.
						Bukkit.getPluginManager().callEvent(customevent);																//Calls custom Event
						//End of Custom Event
					}
					target = null;
				}
				else {
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				}
			}
		}
	}
}
