// Stand-in for the Bukkit API, not the real one: a thing in the world, such as a dropped item.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	public final String name;
	private Location location;

	public Entity(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
