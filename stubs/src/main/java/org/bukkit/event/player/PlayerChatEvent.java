// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerChatEvent extends ChatEvent {

	private static final HandlerList handlers = new HandlerList();

	public PlayerChatEvent(Player player, String message) {
		super(player, message, false);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
