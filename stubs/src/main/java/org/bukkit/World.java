// Stand-in for the Bukkit API, not the real one: a flat world, GRASS at y <= 0 and AIR above until a block is set.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	/** The blocks that have been set, by "x y z". */
	public final Map<String, Material> blocks = new HashMap<>();
	final List<Entity> entities = new ArrayList<>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location l) {
		return getBlockAt((int) Math.floor(l.getX()), (int) Math.floor(l.getY()), (int) Math.floor(l.getZ()));
	}

	public List<Entity> getEntities() {
		return entities;
	}
}
