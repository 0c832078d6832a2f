/*
 * Turns empty blocks around a clicked point into ice or snow and holds nearby entities in place
 * until a repeating task undoes both. freeze first collects and fills blocks through getBlocks and
 * freezeArea, then records entities with their positions, then schedules a RepeatingTask that
 * calls freezeEntities every tick and unfreezeAll at the end. frozenEntities and frozenBlocks are
 * static, so every freeze call shares them. The static plugin field is set only by the
 * constructor, so a Freezer must be created before any static method runs.
 */
package me.jalnevan.icefreezer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Freezer {
	private static IceFreezer plugin;
	static HashMap<Entity, Location> frozenEntities = new HashMap<Entity, Location>();
	static ArrayList<Block> frozenBlocks = new ArrayList<Block>();

	public Freezer(IceFreezer instance) {
		plugin = instance;
	}

	/**
	 * Filling blocks before recording entities keeps the two steps independent. The task starts
	 * with delay 0 and period 1, so entities are pulled back on every tick.
	 */
	public static void freeze(Location center) {
		freezeArea(center);
		registerFrozenEntities(center);
		Bukkit.getServer().getScheduler()
				.scheduleSyncRepeatingTask(
						plugin, 
						new RepeatingTask(plugin), 
						0, 
						1);
	}

	public static void freezeArea(Location center) {
		getBlocks(center);
		// Walks the whole shared list, so blocks collected by an earlier freeze that are empty
		// again are refilled too.
		for (int x = frozenBlocks.size() - 1; x >= 0; x--) {
			Block block = frozenBlocks.get(x);
			Block blockUnder = block.getWorld().getBlockAt(block.getX(),
					block.getY() - 1, block.getZ());
			// Only blocks still empty are changed, and water below gives ice where anything else
			// gives snow.
			if (block.isEmpty()) {
				if (blockUnder.getType() == Material.WATER
						|| blockUnder.getType() == Material.STATIONARY_WATER) {
					block.setType(Material.ICE);
				} else {
					block.setType(Material.SNOW);
				}
			}
		}
	}
	
	public static void freezeEntities() {
		for (Entity entity : frozenEntities.keySet()) {
			Location loc = frozenEntities.get(entity);
			// Skips the teleport when the entity is still at its recorded location.
			if (!entity.getLocation().equals(loc)) {
				entity.teleport(loc);
			}
		}
	}

	public static void unfreezeAll() {
		frozenEntities.clear();
		// Each recorded block becomes air whatever it now holds. The list is cleared either way.
		if (plugin.removeSnow) {
			for (int x = frozenBlocks.size() - 1; x >= 0; x--) {
				frozenBlocks.get(x).setType(Material.AIR);
			}
		}
		frozenBlocks.clear();
	}

	public static void registerFrozenEntities(Location center) {
		List<Entity> entities = center.getWorld().getEntities();

		for (Entity ent : entities) {
			// The empty branches act as skips. Non-living entities are skipped unless
			// freezeAllEntities is set, and players with ice.safe are skipped. Everything else
			// within the radius is stored with its position at this moment.
			if (!plugin.freezeAllEntities && !(ent instanceof LivingEntity)) {
			} else if (ent instanceof Player 
					&& ((Player)ent).hasPermission("ice.safe")) {
			} else if (ent.getLocation().distance(center) <= plugin.radius) {
				frozenEntities.put(ent, ent.getLocation());
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static ArrayList<Block> getBlocks(Location center) {
		World world = center.getWorld();
		int radius = plugin.radius;
		// Scans a cube from -radius to radius on each axis. With radius 7 that is 15^3 = 3375
		// positions, which the distance check below trims to a sphere.
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					Location loc = new Location(world, center.getX() + x, center.getY() + y, center.getZ() + z);  
					Block block = world.getBlockAt(loc);

					if (loc.distance(center) <= radius && block.isEmpty()) {
						// A block is kept only if the block directly beneath it is not empty, so
						// fill rests on something.
						if (!world
								.getBlockAt((int) loc.getX(),
										(int) loc.getY() - 1, (int) loc.getZ()).isEmpty())
							frozenBlocks.add(block);
					}
				}
			}
		}
		// Returns the shared list itself, which freezeArea ignores and reads from the static field
		// instead.
		return frozenBlocks;
	}
}
