/*
 * Runs the two-word Krii Lun shout, which works like the single-word one but poisons harder. The
 * message must match the configured Krii and Lun words, written either joined or with one space
 * between them. After the permission and shared cooldown checks, the first living entity near the
 * player's line of sight is poisoned at level II and reported through the custom shout event. The
 * particle line is drawn even when nothing is hit.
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

public class KriiLun implements Listener{

	public Main plugin;
	public Particles pUtil;

	public KriiLun(Main pl, Particles pUtils){
		this.plugin = pl;
		this.pUtil = pUtils;
	}

	/**
	 * Holds the entity hit during one onChat call; it must be null before the block walk, so it is
	 * cleared after each successful shout.
	 */
	LivingEntity target = null;

	@EventHandler
	public void onChat(PlayerChatEvent event){
		final Player player = event.getPlayer();
		String message = event.getMessage();
		// With the words Krii and Lun, both kriilun and KRII LUN match, but two spaces between the
		// words or any trailing text do not.
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Krii")+plugin.getString("ReplaceWords.Lun")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Krii")+" "+plugin.getString("ReplaceWords.Lun"))){
			if (!player.hasPermission("skyrim.kriilun")){
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.kriilun")){
				// A first-time player gets a NoCooldown entry here, so the following get never
				// yields null.
				if (!plugin.cooldown.containsKey(player.getName())){
					plugin.cooldown.put(player.getName(), "NoCooldown");
				}
				// The cooldown map is shared with the other shout listeners under the bare player
				// name, so any shout still cooling down refuses this one.
				if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")){
					player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
					event.setCancelled(true);
				} else {
					plugin.cooldown.put(player.getName(), "cooldown");
					// skyrim.nocooldown lifts the cooldown at once; the delayed reset is still
					// scheduled and simply writes NoCooldown again.
					if (player.hasPermission("skyrim.nocooldown")){
						plugin.cooldown.put(player.getName(), "NoCooldown");
					}
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							plugin.cooldown.put(player.getName(), "NoCooldown");
						}
					}, plugin.getConfig().getInt("Cooldowns.KriiLun") * 20L);
					List<Entity> nearbyE = player.getNearbyEntities(plugin.range, plugin.range, plugin.range);
					ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();
					for (Entity e : nearbyE){
						if (e instanceof LivingEntity){
							livingE.add((LivingEntity) e);
						}
					}
					// Walks the blocks in the player's view direction, out to plugin.range blocks.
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
							// An entity counts as being at a block when its position lies within
							// the box from bx-0.75 to bx+1.75 and bz-0.75 to bz+1.75, with y from
							// one below to 2.5 above the block. For block (3, 70, -2), an entity
							// at (4.2, 69.5, -1.1) qualifies.
							if (bx-.75 <= ex && ex <= bx+1.75 && bz-.75 <= ez && ez <= bz+1.75 && by-1 <= ey && ey <= by+2.5){
								target = e;
								break;
							}
						}
					}
					pUtil.poisonLineFromPlayer(player);
					if (target != null){
						// Amplifier 1 is Poison II, lasting 160 ticks, or eight seconds.
						target.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 160,1));
						// The second argument names the last word spoken and the fourth names the
						// whole shout.
						PlayerShoutEvent customevent = new PlayerShoutEvent(player, "lun", target, "kriilun");
						Bukkit.getPluginManager().callEvent(customevent);
					}
					target = null;
				}
			}
		}
	}
}
