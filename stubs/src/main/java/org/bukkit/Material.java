// Stand-in for the Bukkit API, not the real one: the materials that the plug-in and its console use, with the game's ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), WATER(8), STATIONARY_WATER(9), SNOW(78), ICE(79), WOOD_SWORD(268), STICK(280);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}

	public static Material getMaterial(String name) {
		for (Material m : values())
			if (m.name().equals(name))
				return m;
		return null;
	}
}
