/*
 * Handles the chat-triggered shout that knocks a target's held item away and pushes the target
 * back. A chat message matching the three configured words, joined either directly or with single
 * spaces, starts the shout. Permission and the plugin-wide cooldown map are checked first, then
 * the first living entity along the player's line of sight becomes the target. It is disarmed if
 * it is a player, shoved two blocks along the player's facing axis, and reported through a
 * PlayerShoutEvent.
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
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;
import org.bukkit.util.Vector;

public class ZunHaalViik implements Listener
{
    public Main plugin;
    public Particles pUtil;
	public ZunHaalViik(Main pl, Particles pUtils)
	{
		plugin = pl;
		pUtil = pUtils;
	}
	
	/**
	 * Shared across every call on this listener; the sight-line search only runs while it is null,
	 * so it must be reset to null after each successful shout.
	 */
	LivingEntity target = null;
	
	@EventHandler
	public void onChat(PlayerChatEvent event)
	{
		final Player player = event.getPlayer();
		String message = event.getMessage();
		if (message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zun") + plugin.getString("ReplaceWords.Haal") + plugin.getString("ReplaceWords.Viik")) || message.equalsIgnoreCase(plugin.getString("ReplaceWords.Zun") + " " + plugin.getString("ReplaceWords.Haal") + " " + plugin.getString("ReplaceWords.Viik")))
		{
			if (!player.hasPermission("skyrim.zunhaalviik"))
			{
				player.sendMessage(ChatColor.RED + "You do not have permission for that shout!");
				event.setCancelled(true);
			}
			if (player.hasPermission("skyrim.zunhaalviik"))
			{
				// Seeding a name on first use keeps the get on the next line from returning null.
				if (!plugin.cooldown.containsKey(player.getName())) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
					}
				if (!plugin.cooldown.get(player.getName()).equalsIgnoreCase("cooldown")) {
				plugin.cooldown.put(player.getName(), "cooldown");
				// Players with this permission are set straight back, so the cooldown never blocks
				// them, though the reset task is still scheduled.
				if (player.hasPermission("skyrim.nocooldown")) {
					plugin.cooldown.put(player.getName(), "NoCooldown");
					}
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
				      {
				       public void run()
				          {
				          plugin.cooldown.put(player.getName(), "NoCooldown");
				          }
				      }, plugin.getConfig().getInt("Cooldowns.ZunHaalViik") * 20L);
				
				// This is a cube of half-width range around the player; only living entities in it
				// can be chosen.
				List<Entity> nearbyE = player.getNearbyEntities(plugin.range, plugin.range, plugin.range);
				ArrayList<LivingEntity> livingE = new ArrayList<LivingEntity>();
				for (Entity e : nearbyE) {
					if (e instanceof LivingEntity) {
						livingE.add((LivingEntity)e);
					}
				}
				BlockIterator bItr = new BlockIterator(player, plugin.range);
				Block block;
				Location loc;
				int bx, by, bz;
				double ex, ey, ez;
				// Take the first living entity standing at the nearest block along the line of sight
				while (bItr.hasNext() && target == null) {
					block = bItr.next();
					bx = block.getX();
					by = block.getY();
					bz = block.getZ();
					for (LivingEntity e : livingE) {
						loc = e.getLocation();
						ex = loc.getX();
						ey = loc.getY();
						ez = loc.getZ();
						// The box is 2.5 blocks wide on x and z and 3.5 tall; for block (10, 64,
						// 5), an entity at x 11.5, y 65, z 4.4 qualifies.
						if ((bx-.75 <= ex && ex <= bx+1.75) && (bz-.75 <= ez && ez <= bz+1.75) && (by-1 <= ey && ey <= by+2.5)) {
							target = e;
							break;
						}
					}
				}
			  if (target instanceof Player) 
			  {
				  Player ptarget = (Player) target;
				  // Only a non-empty hand is dropped at the target's feet and then cleared,
				  // whatever the stack size.
				  if(ptarget.getItemInHand() != null && ptarget.getItemInHand().getType() != Material.AIR)
			      {
			          ItemStack is = ptarget.getItemInHand();
			          if (ptarget.getItemInHand().getAmount() > 1) {
			        	  ptarget.getWorld().dropItemNaturally(ptarget.getLocation(), is);
			        	  ptarget.setItemInHand(null);
			          } else {
			        	  ptarget.getWorld().dropItemNaturally(ptarget.getLocation(), is);
			        	  ptarget.setItemInHand(null); } 
			      }
			  	}
			  // The particle line is drawn even when nothing was hit.
			  pUtil.forceLineFromPlayer(player);
			  if (target == null) {
				  return;
			  }
			  Vector direction = player.getLocation().getDirection();
			  // Each test picks the dominant horizontal facing axis and needs the player within 4
			  // blocks of the target on the other axis and not in its block column on the facing
			  // one; direction (0.8, 0, 0.3) passes here, moving the target 2 blocks toward +x and
			  // lifting it 0.2.
			  if(Math.abs(direction.getZ()) < direction.getX() && player.getLocation().getZ() < target.getLocation().getZ() + 4 && player.getLocation().getZ() > target.getLocation().getZ() - 4 && player.getLocation().getBlockX() != target.getLocation().getBlockX()){
			  	target.teleport(new Location(target.getWorld(),target.getLocation().getX()+2,target.getLocation().getY()+0.2,target.getLocation().getZ()));} 
			    if(direction.getZ() < -Math.abs(direction.getX()) && player.getLocation().getX() < target.getLocation().getX() + 4 && player.getLocation().getX() > target.getLocation().getX() - 4 && player.getLocation().getBlockZ() != target.getLocation().getBlockZ()){
				  	target.teleport(new Location(target.getWorld(),target.getLocation().getX(),target.getLocation().getY()+0.2,target.getLocation().getZ()-2));} 
				
				if(Math.abs(direction.getZ()) < -direction.getX() && player.getLocation().getZ() > target.getLocation().getZ() - 4 && player.getLocation().getZ() < target.getLocation().getZ() + 4 && player.getLocation().getBlockX() != target.getLocation().getBlockX()){
				  	target.teleport(new Location(target.getWorld(),target.getLocation().getX()-2,target.getLocation().getY()+0.2,target.getLocation().getZ()));} 
				if(direction.getZ() > Math.abs(direction.getX()) && player.getLocation().getX() < target.getLocation().getX() + 4 && player.getLocation().getX() > target.getLocation().getX() - 4 && player.getLocation().getBlockZ() != target.getLocation().getBlockZ()){
					  
				  	target.teleport(new Location(target.getWorld(),target.getLocation().getX(),target.getLocation().getY()+0.2,target.getLocation().getZ()+2));}  
				//Custom Event
				PlayerShoutEvent customevent = new PlayerShoutEvent(player, "viik", target, "zunhaalviik");
				
				// Other listeners learn of the shout only after the push has been applied.
				Bukkit.getPluginManager().callEvent(customevent);
				
				// Without this reset the next shout would skip the search and reuse this target.
				target = null;
				} else {player.sendMessage(ChatColor.RED + "You are still on a Shout Cooldown!");
				event.setCancelled(true);}
			}
		}
	}
}
