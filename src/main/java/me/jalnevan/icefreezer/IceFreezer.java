package me.jalnevan.icefreezer;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class IceFreezer extends JavaPlugin {
	// Setup instances
	private final IceFreezerPlayerListener playerListener = new IceFreezerPlayerListener(
			this);
	private final Freezer freezer = new Freezer(this);
	PluginManager pm;
	public Logger log = Logger.getLogger("Minecraft");
	FileManager fileManager;
	Configuration config;
	PluginDescriptionFile pdf;

	// Variables
	public boolean permissions;
	public boolean op;
	public int radius;
	public Material item;
	public long time;
	public boolean freezeAllEntities;
	public boolean removeSnow;
	public String name;

	public void onDisable() {
		this.log.info(name + "is disabled.");
	}

	/**
	 * Listener registration and file loading both happen before the config is read. The name
	 * prefix is built before Configuration so its log messages carry it.
	 */
	public void onEnable() {
		// Setup the environment
		fileManager = new FileManager(this);
		pm = this.getServer().getPluginManager();
		pm.registerEvents(this.playerListener, this);
		pdf = this.getDescription();
		name = "[" + pdf.getName() + "] ";
		FileManager.loadAllFiles();
		config = new Configuration(this);

		// Load the configuration
		op = config.getBoolean("op-only", true);
		permissions = config.getBoolean("use-permissions", false);
		radius = config.getInteger("freeze-radius", 7);
		// The interval is stored as a long but read and saved as an int.
		time = config.getInteger("freeze-time-in-server-ticks", 500);
		freezeAllEntities = config.getBoolean("freeze-non-living-entities",
				true);
		removeSnow = config.getBoolean("remove-snow-after-freezetime", true);
		
		// Get item
		// Check for material ID
		if (config.getInteger("item") > 0)
			item = Material.getMaterial(config.getInteger("item"));
		// or name
		else
			item = Material.getMaterial(config.getString("item"));
		// when no supported key is found set a default key
		if (item == null) {
			log.info(name + "Couldn't find a material in config (Item)! Set to default.");
			// This writes the wooden sword id only if "item" is missing from the file. A present
			// but invalid entry is left as is, and the wooden sword is used.
			config.getInteger("item", Material.WOOD_SWORD.getId());
			item = Material.WOOD_SWORD;
		}
		
		// All set!
		log.info(name + "version " + pdf.getVersion()
				+ " by Alex Example is enabled.");
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		return playerListener.onCommand(sender, command, label, args);
	}
}
