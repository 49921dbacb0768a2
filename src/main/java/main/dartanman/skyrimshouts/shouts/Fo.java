/*
 * Turns a chat message matching the configured Fo word into a line-of-sight shout. After the
 * permission check and the shared cooldown map check, it collects nearby living entities. It walks
 * the blocks along the player's view and takes the first entity whose position falls in a box
 * around the current block. Particles always play. Only when something is hit does that entity get
 * slowness and a PlayerShoutEvent fire. The target field carries the match out of the loops and is
 * cleared at the end.
 */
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class Fo implements Listener{
	
	public Main plugin;
	public Particles pUtil;

	public Fo(Main pl, Particles pUtils){
		plugin = pl;
		pUtil = pUtils;
	}


	/**
	 * The while condition below needs this to be null at the start of every shout; the reset at
	 * the end of each successful shout keeps that true.
	 */
	LivingEntity target = null;
	

	@EventHandler
	public void onChat(PlayerChatEvent event){

		final Player player = event.getPlayer();
		String message = event.getMessage();
		if(message.equalsIgnoreCase(plugin.getString("ReplaceWords.Fo"))){


			if(!player.hasPermission("skyrim.fo")){
				// No Permission to use the shout :(
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if(player.hasPermission("skyrim.fo")){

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
					// they never read as cooling down.
					plugin.cooldown.put(player.getName(), "cooldown");
					if(player.hasPermission("skyrim.nocooldown")){
						// Cooldown not necessary
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					//Clears the cooldown after the configured number of seconds
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){

							// The delay is the configured seconds times 20 ticks; for example, 5
							// seconds gives 100 ticks.
							plugin.cooldown.put(player.getName(), "NoCooldown");

						}
					}, plugin.getConfig().getInt("Cooldowns.Fo") * 20L);					


					// Candidates are gathered once, within plugin.range5 blocks of the player on
					// each axis. Only living ones are kept, since only those can take a potion
					// effect.
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range5, plugin.range5, plugin.range5);
					ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();
					for (Entity e : nearbyE) {
						if (e instanceof LivingEntity) {
							livingE.add((LivingEntity) e);
						}
					}

					// Picks the living entity standing along the player's line of sight
					BlockIterator bItr = new BlockIterator(player, plugin.range5);
					// The walk stops at the first block with a match, so the nearest entity in the
					// line is picked.
					while (bItr.hasNext() && target == null) {

						Block block = bItr.next();
						int bx = block.getX();
						int by = block.getY();
						int bz = block.getZ();
						for(LivingEntity e : livingE){
							Location loc = e.getLocation();
							double ex = loc.getX();
							double ey = loc.getY();
							double ez = loc.getZ();
							// The box reaches from 0.75 below to 1.75 above the block coordinate
							// in x and z, and from 1 below to 2.5 above in y. With bx = 10, an
							// entity at x = 11.5 fits but one at x = 9.2 does not.
							if ((bx-.75 <= ex && ex <= bx+1.75) && (bz-.75 <= ez && ez <= bz+1.75) &&
									(by-1 <= ey && ey <= by+2.5) ) {
								target = e;
								// Break ends the entity scan, and the non-null target then ends
								// the block walk. When several entities fit one block, the first
								// in list order wins.
								break;
							}
						}
					}


					// Starts my ice roar particle effects
					pUtil.iceLineFromPlayer(player);


					// The slowness is 100 ticks, 5 seconds, at amplifier 0. With nobody in line no
					// effect is given and no event is fired.
					if (target != null) {
						// Slows the hit enemy for a short time
						target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 0));
						
						PlayerShoutEvent customevent = new PlayerShoutEvent(player, "fo", target, "fo");
						Bukkit.getPluginManager().callEvent(customevent);
					}

					// Clearing the field lets the next shout's block walk run at all; a leftover
					// target would skip the walk and be hit again.
					target = null;

				}
			}
		}
	}

}
