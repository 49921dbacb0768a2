// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.event;

public abstract class Event {

	/** The listeners of this event's class. */
	public abstract HandlerList getHandlers();
}
