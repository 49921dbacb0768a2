/*
 * Handles a two-word chat shout that freezes the first living entity in the speaker's line of
 * sight. onChat matches the message and checks the permission and the plugin's per-name cooldown
 * map. It then collects the living entities near the speaker and walks the sight line block by
 * block to pick a target. A hit gets slowness and jump effects for 200 ticks, and a hit player's
 * name stays in the plugin's frozen set for the same span. Particles are drawn and a
 * PlayerShoutEvent is fired whether or not anything was hit.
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

public class LizSlen implements Listener {
	
	public Main plugin;
	public Particles pUtil;
	public LizSlen(Main pl, Particles pUtils) {
		this.plugin = pl;
		this.pUtil = pUtils;
	}

	/**
	 * Holds the hit only during one onChat call. It must be null on entry because the sight walk
	 * stops as soon as it is set, which is why onChat clears it at the end.
	 */
	LivingEntity target = null;
	
	@EventHandler
	public void onChat(PlayerChatEvent event) {
		Player player = event.getPlayer();
		String message = event.getMessage();
		
		// Accepts both words joined directly or with one space, ignoring case. Any other message
		// returns at once, leaving the chat and the cooldown untouched.
		if (!message.equalsIgnoreCase(plugin.getString("ReplaceWords.Liz")+plugin.getString("ReplaceWords.Slen"))
				&& !message.equalsIgnoreCase(plugin.getString("ReplaceWords.Liz")+" "+plugin.getString("ReplaceWords.Slen"))) {
			return;
		}
		
		if (!player.hasPermission("skyrim.lizslen")) {
			player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
			event.setCancelled(true);
		}
		
		if (!player.hasPermission("skyrim.lizslen")) {
			return;
		}
		
		if (!plugin.cooldown.containsKey(player.getName())) {
			plugin.cooldown.put(player.getName(), "NoCooldown");
		}
		
		// Entries are plain strings and only "cooldown" (any case) blocks. A name seen for the
		// first time was just seeded with "NoCooldown", so get never returns null here.
		if (plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {
				player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
				event.setCancelled(true);
				return;
		}
		
		plugin.cooldown.put(player.getName(), "cooldown");
		// Holders of skyrim.nocooldown are set straight back, so their next shout passes the
		// check. The reset task below still runs but writes the same value.
		if (player.hasPermission("skyrim.nocooldown")) {
			plugin.cooldown.put(player.getName(), "NoCooldown");
		}
		
		// The config value is in seconds and is multiplied by 20 ticks per second, so 15 gives a
		// 300-tick delay.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				plugin.cooldown.put(player.getName(), "NoCooldown");
			}
		}, plugin.getConfig().getInt("Cooldowns.LizSlen")*20L);

		
		List<Entity> nearbyE = player.getNearbyEntities(plugin.range5, plugin.range5, plugin.range5);
		ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();
		
		for (Entity e : nearbyE)
			if (e instanceof LivingEntity)
				livingE.add((LivingEntity)e);
			
        // Get the player's line of sight using BlockIterator.
        BlockIterator bItr = new BlockIterator(player, plugin.range5);
        Block block;
        Location loc;
        int bx, by, bz;
        double ex, ey, ez;
        // Loop through player's line of sight
        while (bItr.hasNext() && target == null) {
            block = bItr.next();
            bx = block.getX();
            by = block.getY();
            bz = block.getZ();

            for (LivingEntity e : livingE)
            {
            	loc = e.getLocation();
            	ex = loc.getX();
            	ey = loc.getY();
            	ez = loc.getZ();
                // The box spans 0.75 below to 1.75 above the block on x and z, and 1 below to 2.5
                // above on y. The walk stops at the first block with a match.
                if ((bx-.75 <= ex && ex <= bx+1.75)
                		&& (bz-.75 <= ez && ez <= bz+1.75)
                		&& (by-1 <= ey && ey <= by+2.5)) {
                	target = e;
                	break;
                }
            }
        }
		
		pUtil.iceLineFromPlayer(player);

		if (target != null){
			// 200 ticks is 10 seconds, and amplifier 49 is level 50 of slowness.
			target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, 49));
			target.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 200, 128));
			if (target instanceof Player){
				// The target field is reset below, so keep the name for the delayed task
				final String frozenName = target.getName();
				plugin.frozen.add(frozenName);
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						plugin.frozen.remove(frozenName);
					}
				}, 200L);
			}
       }
		PlayerShoutEvent customevent = new PlayerShoutEvent(player, "slen", target, "lizslen");
		Bukkit.getPluginManager().callEvent(customevent);
		target = null;
	}

}
