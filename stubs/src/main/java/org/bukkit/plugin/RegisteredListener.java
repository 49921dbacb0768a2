// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/** One listener method registered for an event class. */
public record RegisteredListener(Listener listener, Method method) {

	/** Passes the event to the method; what the method throws is thrown on. */
	public void callEvent(Event event) {
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException cause) {
				throw cause;
			}
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
