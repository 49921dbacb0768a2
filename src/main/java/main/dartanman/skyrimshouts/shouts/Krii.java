/*
 * Turns a chat message equal to the configured Krii word into a poison shout. A permission check
 * comes first, then a check of the player's entry in the plugin's shared cooldown map. If the
 * shout goes ahead, it walks the blocks along the player's line of sight and takes the first
 * nearby living entity found near one of them as the target. A particle line is drawn on every
 * successful shout, but the target is poisoned and the custom shout event fired only when
 * something was hit.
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

public class Krii implements Listener{

	public Main plugin;
	public Particles pUtil;

	public Krii(Main pl, Particles pUtils){
		this.plugin = pl;
		this.pUtil = pUtils;
	}

	/**
	 * Holds the hit entity only for the length of one onChat call; the search loop needs it to be
	 * null when it starts, which is why every successful shout resets it at the end.
	 */
	LivingEntity target = null;

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// equalsIgnoreCase means the whole message must be the configured word, in any letter
		// case, with nothing else around it.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Krii"))){
			if (!player.hasPermission("skyrim.krii")){
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.krii")){
				// Seeding a missing entry with NoCooldown stops the get on the next line from
				// returning null on a player's first shout.
				if (!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				// The key is only the player name, and every shout listener here reads the same
				// map, so a cooldown from any shout blocks all of them.
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {
					plugin.cooldown.put(player.getName(), "cooldown");
					// Players with skyrim.nocooldown are freed straight away, although the reset
					// task below is still scheduled for them.
					if (player.hasPermission("skyrim.nocooldown")){
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");
						}
					}, plugin.getConfig().getInt("Cooldowns.Krii") * 20L);
					// Candidates are living entities within plugin.range of the player along each
					// axis; other entities are filtered out below.
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range, plugin.range, plugin.range);
					ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();
					for (Entity e : nearbyE){
						if (e instanceof LivingEntity){
							livingE.add((LivingEntity) e);
						}
					}
					BlockIterator bItr = new BlockIterator(player, plugin.range);
					Block block;
					Location loc;
					int bx,by,bz;
					double ex,ey,ez;
					// the first entity found in the nearest block along the line of sight becomes the target
					while (bItr.hasNext() && target == null){
						block = bItr.next();
						bx = block.getX();
						by = block.getY();
						bz = block.getZ();
						for (LivingEntity e : livingE){
							loc = e.getLocation();
							ex = loc.getX();
							ey = loc.getY();
							ez = loc.getZ();
							// The test box runs from 0.75 before the block's corner to 1.75 past
							// it on x and z, and from 1 below to 2.5 above on y, so an entity at
							// (10.5, 64, 5.3) matches block (10, 64, 5). break leaves only the
							// inner loop; the outer loop stops through its target == null check.
							if (bx-.75 <= ex && ex <= bx+1.75 && bz-.75 <= ez && ez <= bz+1.75 && by-1 <= ey && ey <= by+2.5){
								target = e;
								break;
							}
						}
					}
					pUtil.poisonLineFromPlayer(player);
					if (target != null){
						// 160 ticks gives eight seconds of Poison at amplifier 0, the lowest
						// level.
						target.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 160,0));
						PlayerShoutEvent customevent = new PlayerShoutEvent(player, "krii", target, "krii");
						Bukkit.getPluginManager().callEvent(customevent);
					}
					target = null;
				}
			}
		}
	}
}
