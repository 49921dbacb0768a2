/*
 * Runs the full three-word Krii Lun Aus shout, the strongest of the poison shouts. The message
 * must match the three configured words either joined or separated by single spaces. It passes
 * through the same permission check and shared per-player cooldown as the shorter versions. It
 * then poisons at level III the first living entity found near the player's line of sight and
 * reports the hit through the custom shout event. A particle line is drawn even if nothing is hit.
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

public class KriiLunAus implements Listener{

	public Main plugin;
	public Particles pUtil;

	public KriiLunAus(Main pl, Particles pUtils){
		this.plugin = pl;
		this.pUtil = pUtils;
	}

	/**
	 * Set by the block walk within one onChat call and cleared at its end; a value left over from
	 * an earlier call would stop the walk before it starts.
	 */
	LivingEntity target = null;

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// Matching ignores case but not spacing, so Krii Lun Aus with single spaces or KriiLunAus
		// joined are accepted, and a mix such as KriiLun Aus is not.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Krii")+plugin.getString("ReplaceWords.Lun")+plugin.getString("ReplaceWords.Aus")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Krii")+" "+plugin.getString("ReplaceWords.Lun")+" "+plugin.getString("ReplaceWords.Aus"))){
			if (!player.hasPermission("skyrim.kriilunaus")){
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.kriilunaus")){
				// A missing entry is set to NoCooldown first, so the lookup below always finds a
				// value.
				if (!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				// The entry under the player's name is shared by every shout listener here, so
				// this refuses the shout while any earlier shout's cooldown is running.
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {
					plugin.cooldown.put(player.getName(), "cooldown");
					// skyrim.nocooldown clears the flag immediately, while the delayed reset task
					// is still queued below.
					if (player.hasPermission("skyrim.nocooldown")){
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");
						}
					}, plugin.getConfig().getInt("Cooldowns.KriiLunAus") * 20L);
					// The box extends plugin.range in each direction around the player; only
					// living entities in it can become the target.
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
							// Each block is widened into a box from 0.75 before to 1.75 past it on
							// x and z, and from 1 below to 2.5 above it on y. This lets an entity
							// at (0.9, 65, 1.6) count for block (0, 64, 1).
							if (bx-.75 <= ex && ex <= bx+1.75 && bz-.75 <= ez && ez <= bz+1.75 && by-1 <= ey && ey <= by+2.5){
								target = e;
								break;
							}
						}
					}
					pUtil.poisonLineFromPlayer(player);
					if (target != null){
						// Amplifier 2 is Poison III, lasting 160 ticks, or eight seconds.
						target.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 160,2));
						PlayerShoutEvent customevent = new PlayerShoutEvent(player, "aus", target, "kriilunaus");
						Bukkit.getPluginManager().callEvent(customevent);
					}
					target = null;
				}
			}
		}
	}
}
