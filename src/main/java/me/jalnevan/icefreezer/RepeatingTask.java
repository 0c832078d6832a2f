/*
 * Runs every tick during a freeze and holds entities in place.
 */
package me.jalnevan.icefreezer;

public class RepeatingTask implements Runnable {
	
	IceFreezer plugin;
	long executedTicks = 0;
	
	public RepeatingTask(IceFreezer instance) {
		plugin = instance;
	}
	
	@Override
	public void run() {
		Freezer.freezeEntities();
		executedTicks += 1;
		
		// With time 500, the thaw happens on the 500th run.
		if (executedTicks >= plugin.time) {
			executedTicks = 0;
			Freezer.unfreezeAll();
			plugin.getServer().getScheduler().cancelTasks(plugin);
		}
	}
}
