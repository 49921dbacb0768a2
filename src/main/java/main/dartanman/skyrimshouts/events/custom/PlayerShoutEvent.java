/*
 * Carries one successful shout to other listeners: the player who shouted, the last word of the
 * shout, the entity it affected and the whole shout joined in lowercase, such as "zii" with
 * "feimzii".
 */
package main.dartanman.skyrimshouts.events.custom;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerShoutEvent extends Event {
	
	/**
	 * Bukkit finds handlers through the static getHandlerList, so every instance of this event
	 * shares this one list.
	 */
	private static final HandlerList handlers = new HandlerList();
	private Player player;
	private String shout;
	private LivingEntity target;
	private String fullshout;
	
	
	public PlayerShoutEvent(Player player, String shout, LivingEntity target, String fullshout){
		this.player = player;
		this.shout = shout;
		this.target = target;
		this.fullshout = fullshout;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public LivingEntity getTarget(){
		return target;
	}
	
	public String getShout(){
		return shout;
	}
	
	public String getFullShout(){
		return fullshout;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList(){
		return handlers;
	}

}
