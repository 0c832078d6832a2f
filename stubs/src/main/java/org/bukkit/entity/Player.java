// Stand-in for the Bukkit API, not the real one: a player; the console sets its op, nodes and item in hand.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	public Material item = Material.AIR;

	public Player(String name, Location location) {
		super(name, location);
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Ops get only added nodes, unlike Bukkit.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
