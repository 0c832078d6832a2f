/*
 * Handles the /ice subcommands and the item click that starts a freeze. onCommand parses
 * setradius, setitem or settime, updates the plugin field and writes it back through
 * config.setProperty. onPlayerInteract calls Freezer.freeze when a block is clicked with the
 * configured item. checkPermissions gates each of these paths.
 */
package me.jalnevan.icefreezer;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class IceFreezerPlayerListener implements Listener {
	private static IceFreezer plugin;

	public IceFreezerPlayerListener(IceFreezer instance) {
		plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Another label or no arguments returns false. An unknown subcommand returns true and
		// sends no message.
		if (label.equalsIgnoreCase("ice") && args.length >= 1) {
			if (args[0].equalsIgnoreCase("setradius")) // Change the radius
			{
				if (checkPermissions(sender, "setradius")) {
					try {
						// A missing second argument throws ArrayIndexOutOfBoundsException and gets
						// the same reply as a non-number. The field changes before it is written
						// to the config.
						plugin.radius = Integer.parseInt(args[1]);
						plugin.config.setProperty("freeze-radius",
								plugin.radius);
						sender.sendMessage(plugin.name
								+ "Radius changed to " + plugin.radius);
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						sender.sendMessage(plugin.name
								+ "Radius has to be number!");
					}
				}
				return true;
			} else if (args[0].equalsIgnoreCase("setitem")) // Change the item
			{
				if (checkPermissions(sender, "setitem")) {
					Material item;
					// try to get the material via the id
					try {
						// A numeric argument is looked up as an id, and anything else falls
						// through to a name lookup. Upper-casing with Locale.ENGLISH turns
						// "diamond_sword" into DIAMOND_SWORD whatever the server locale.
						item = Material.getMaterial(Integer
								.parseInt(args[1]));
					} catch (NumberFormatException e) {
						// if id not found get the material via the name
						item = Material.getMaterial(args[1].toUpperCase(Locale.ENGLISH));
					} catch (ArrayIndexOutOfBoundsException e) {
						item = null;
					}
					
					// no material was found
					if(item == null)
					{
						sender.sendMessage(plugin.name + "Couldn't find a material for the given name!");
					} else
					{
						plugin.item = item;
						// The item is stored as its numeric id, which the startup code tries
						// before the name.
						plugin.config.setProperty("item",
							plugin.item.getId());
						sender.sendMessage(plugin.name
								+ "Item set to " + item.toString());
					}
				}
				return true;
			} else if (args[0].equalsIgnoreCase("settime")) // Change the freeze
																// time
			{
				if (checkPermissions(sender, "settime")) {
					try {
						// The int is widened into the long field and cast back for the int
						// setProperty overload. A running RepeatingTask reads plugin.time each
						// tick, so a new value also affects a freeze already in progress.
						plugin.time = Integer.parseInt(args[1]);
						plugin.config.setProperty(
								"freeze-time-in-server-ticks",
								(int) plugin.time);
						sender.sendMessage(plugin.name
								+ "Time changed to " + plugin.time
								+ " server ticks.");
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						sender.sendMessage(plugin.name
								+ "Time has to be a number (Ticks)!");
					}
				}
				return true;
			} else
				return true;
		}// No command was found
		return false;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {
		// hasBlock guarantees getClickedBlock is non-null. getMaterial is the item involved,
		// compared with the configured one.
		if (event.hasBlock() && event.getMaterial() == plugin.item
				&& checkPermissions(event.getPlayer(), "freeze")) {
			Freezer.freeze(event.getClickedBlock().getLocation());
		}
	}

	/**
	 * The op check wins over permissions. With both flags on, a non-op holding ice.freeze is still
	 * refused.
	 */
	public static boolean checkPermissions(CommandSender sender,
			String permission) {
		// If sender is console
		if (!(sender instanceof Player)) {
			return true;
		}

		Player player = (Player) sender;
		if (plugin.op) // use op-only
		{
			if (player.isOp()) // is op
				return true;

			player.sendMessage(plugin.name + "You are not an op.");
			return false;
		}

		if (plugin.permissions) // use permissions
		{
			if (player.hasPermission("ice.*"))
				return true;
			else if (player.hasPermission("ice."
					+ permission.toLowerCase(Locale.ENGLISH))) // has permission
				return true;
			else // no permission
			{
				player.sendMessage(plugin.name
						+ "You don't have the permission to do this.");
				return false;
			}
		}

		// When both op and permissions are off, everyone is allowed.
		return true; // No restriction --> access
	}
}
