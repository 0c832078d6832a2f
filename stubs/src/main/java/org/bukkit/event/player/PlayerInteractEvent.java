// Stand-in for the Bukkit API, not the real one: a player clicks a block with what it holds.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent {
	private final Player player;
	private final Block block;

	public PlayerInteractEvent(Player player, Block block) {
		this.player = player;
		this.block = block;
	}

	public boolean hasBlock() {
		return block != null;
	}

	public Material getMaterial() {
		return player.item;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getClickedBlock() {
		return block;
	}
}
