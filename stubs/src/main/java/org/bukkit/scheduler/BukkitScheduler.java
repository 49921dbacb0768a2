// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

/** The server's clock in ticks (20 a second) and the tasks waiting for their tick. */
public class BukkitScheduler {

	private record Task(long dueTick, long order, Runnable runnable) {
	}

	private final PriorityQueue<Task> tasks = new PriorityQueue<>(
			Comparator.comparingLong(Task::dueTick).thenComparingLong(Task::order));
	private long currentTick;
	private long scheduled;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delayTicks) {
		tasks.add(new Task(currentTick + delayTicks, scheduled++, task));
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delayTicks) {
		scheduleSyncDelayedTask(plugin, task, delayTicks);
	}

	public long getCurrentTick() {
		return currentTick;
	}

	/** Moves the clock on by the ticks, running each task when its tick comes. */
	public void advance(long ticks) {
		long target = currentTick + ticks;
		while (!tasks.isEmpty() && tasks.peek().dueTick() <= target) {
			Task task = tasks.poll();
			currentTick = Math.max(currentTick, task.dueTick());
			task.runnable().run();
		}
		currentTick = target;
	}
}
