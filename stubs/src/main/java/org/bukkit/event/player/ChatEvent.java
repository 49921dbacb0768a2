// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** What both chat events hold: a player's chat line, which is not shown once cancelled. */
public abstract class ChatEvent extends Event {

	private final Player player;
	private final String message;
	private boolean cancelled;

	protected ChatEvent(Player player, String message, boolean isAsync) {
		super(isAsync);
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
