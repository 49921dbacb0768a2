// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.CompletableFuture;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server that hosts the plugin: it loads it, holds the worlds' clock and event listeners, passes
 * players' chat to the listeners, and prints a line for every message, shown chat line and change.
 */
public class Server {

	private final File pluginsFolder;
	private final PrintStream out;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();

	/** A new server starts with no listeners registered and becomes the one that Bukkit serves. */
	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		HandlerList.unregisterAll();
		Bukkit.setServer(this);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads the plugin that a jar or classes folder names in its plugin.yml, and enables it. */
	public JavaPlugin loadPlugin(File source) throws IOException, ReflectiveOperationException {
		JavaPlugin plugin = JavaPlugin.load(this, source, pluginsFolder);
		plugin.onEnable();
		return plugin;
	}

	public World createWorld(String name) {
		return new World(this, name);
	}

	/**
	 * A player's chat line: AsyncPlayerChatEvent on another thread, as chat comes in off the main
	 * thread, then PlayerChatEvent on this one with the same text and cancelled state. Returns
	 * whether the line was shown, which it is unless cancelled.
	 */
	public boolean chat(Player player, String text) {
		AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(player, text);
		CompletableFuture.runAsync(() -> pluginManager.callEvent(async)).join();
		PlayerChatEvent chat = new PlayerChatEvent(player, text);
		chat.setCancelled(async.isCancelled());
		pluginManager.callEvent(chat);
		if (chat.isCancelled()) {
			return false;
		}
		log("<" + player.getName() + "> " + text);
		return true;
	}

	public void log(String line) {
		out.println(line);
	}
}
