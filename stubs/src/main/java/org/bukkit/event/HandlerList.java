// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.RegisteredListener;

/** The listeners registered for one event class, which holds its list in a static field. */
public class HandlerList {

	private static final List<HandlerList> ALL = new ArrayList<>();

	private final List<RegisteredListener> listeners = new ArrayList<>();

	public HandlerList() {
		ALL.add(this);
	}

	public void register(RegisteredListener listener) {
		listeners.add(listener);
	}

	public List<RegisteredListener> getRegisteredListeners() {
		return listeners;
	}

	/** Empties every event class's list. */
	public static void unregisterAll() {
		for (HandlerList list : ALL) {
			list.listeners.clear();
		}
	}
}
