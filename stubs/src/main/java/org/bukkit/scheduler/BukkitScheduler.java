// Stand-in for the Bukkit API, not the real one: runs tasks as the server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);

	void cancelTasks(JavaPlugin plugin);
}
