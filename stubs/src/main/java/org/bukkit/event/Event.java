// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.event;

public abstract class Event {

	private final boolean async;

	/** A synchronous event, which is called on the server's main thread only. */
	protected Event() {
		this(false);
	}

	protected Event(boolean isAsync) {
		this.async = isAsync;
	}

	public final boolean isAsynchronous() {
		return async;
	}

	/** The listeners of this event's class. */
	public abstract HandlerList getHandlers();
}
