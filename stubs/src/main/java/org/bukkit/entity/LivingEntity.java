// Stand-in for the Bukkit API, not the real one: a living entity, such as a mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	public LivingEntity(String name, Location location) {
		super(name, location);
	}
}
