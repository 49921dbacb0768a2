// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	/** The thread that started the server. */
	private final Thread mainThread = Thread.currentThread();

	/**
	 * Registers each @EventHandler method of the listener with the list that its event class's
	 * static getHandlerList() returns.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) {
				continue;
			}
			try {
				HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
				method.setAccessible(true);
				handlers.register(new RegisteredListener(listener, method));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(method + " takes no event with a static getHandlerList()", e);
			}
		}
	}

	/**
	 * Passes the event to each listener registered for its class, in the order of registration. A
	 * synchronous event called off the main thread is refused.
	 */
	public void callEvent(Event event) {
		if (!event.isAsynchronous() && Thread.currentThread() != mainThread) {
			throw new IllegalStateException(event.getClass().getSimpleName() + " is synchronous and was called off the main thread");
		}
		for (RegisteredListener listener : List.copyOf(event.getHandlers().getRegisteredListeners())) {
			listener.callEvent(event);
		}
	}
}
