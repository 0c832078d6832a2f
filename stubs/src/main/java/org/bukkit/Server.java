// Stand-in for the Bukkit server, not the real one: it loads the plug-ins of plugins/ by their
// plugin.yml, holds one flat world, ticks the tasks of its scheduler, hands events to listeners
// and reads console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler, CommandSender {
	private final World world = new World();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long ticks;
	private int taskIds;

	private static class Task {
		JavaPlugin plugin;
		Runnable task;
		long next, period;
	}

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		List<URL> jars = new ArrayList<>();
		File[] files = new File("plugins").listFiles();
		for (File file : files == null ? new File[0] : files)
			if (file.getName().endsWith(".jar"))
				jars.add(file.toURI().toURL());
		Server server = new Server();
		server.load(new URLClassLoader(jars.toArray(new URL[0])));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.console(line))
			;
		for (JavaPlugin plugin : server.plugins)
			plugin.onDisable();
	}

	/** Loads and enables each plug-in whose plugin.yml the loader finds. */
	@SuppressWarnings("unchecked")
	public List<JavaPlugin> load(ClassLoader loader) throws Exception {
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			Map<String, Object> yml;
			try (InputStream in = url.openStream()) {
				yml = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
			plugin.description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")));
			Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
			if (declared != null)
				for (Map.Entry<String, Map<String, Object>> e : declared.entrySet())
					commands.put(e.getKey(), new Command(plugin, String.valueOf(e.getValue().get("usage"))));
			plugins.add(plugin);
			plugin.onEnable();
		}
		return plugins;
	}

	/** Carries out one console line; false for stop. */
	public boolean console(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "player":
				world.entities.add(new Player(a[1], at(a, 2)));
				break;
			case "mob":
				world.entities.add(new LivingEntity(a[1], at(a, 2)));
				break;
			case "thing":
				world.entities.add(new Entity(a[1], at(a, 2)));
				break;
			case "op":
				((Player) find(a[1])).op = true;
				break;
			case "perm":
				((Player) find(a[1])).permissions.add(a[2]);
				break;
			case "hold":
				((Player) find(a[1])).item = Material.valueOf(a[2].toUpperCase());
				break;
			case "as":
				command((Player) find(a[1]), Arrays.copyOfRange(a, 2, a.length));
				break;
			case "click":
				PlayerInteractEvent event = new PlayerInteractEvent((Player) find(a[1]), world.getBlockAt(at(a, 2)));
				for (Object[] handler : handlers)
					if (((Method) handler[1]).getParameterTypes()[0].isInstance(event))
						((Method) handler[1]).invoke(handler[0], event);
				break;
			case "move":
				find(a[1]).teleport(at(a, 2));
				break;
			case "where":
				Location l = find(a[1]).getLocation();
				System.out.println(a[1] + " is at " + l.getX() + " " + l.getY() + " " + l.getZ());
				break;
			case "setblock":
				world.getBlockAt(at(a, 1)).setType(Material.valueOf(a[4].toUpperCase()));
				break;
			case "block":
				System.out.println(world.getBlockAt(at(a, 1)).getType());
				break;
			case "count":
				System.out.println(Collections.frequency(world.blocks.values(), Material.valueOf(a[1].toUpperCase())));
				break;
			case "tick":
				for (int n = Integer.parseInt(a[1]); n > 0; n--, ticks++)
					for (Task task : new ArrayList<>(tasks))
						if (tasks.contains(task) && task.next <= ticks) {
							task.next += task.period;
							task.task.run();
						}
				break;
			default:
				command(this, a);
			}
		} catch (Exception e) {
			System.out.println("Error: " + e);
		}
		return true;
	}

	/**
	 * When onCommand returns false, this sends the usage text exactly as declared, or "null" if
	 * none is declared; Bukkit replaces <command> with the label and sends nothing for an empty
	 * usage.
	 */
	private void command(CommandSender sender, String[] a) {
		Command command = commands.get(a[0].toLowerCase());
		if (command == null)
			System.out.println("Unknown command: " + a[0]);
		else if (!command.owner.onCommand(sender, command, a[0], Arrays.copyOfRange(a, 1, a.length)))
			sender.sendMessage(command.usage);
	}

	private Location at(String[] a, int i) {
		return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}

	private Entity find(String name) {
		for (Entity entity : world.entities)
			if (entity.name.equals(name))
				return entity;
		throw new IllegalArgumentException("no one is called " + name);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * Ignores the plugin and each handler's priority, so handlers run in the order they were
	 * found; Bukkit orders handlers by EventPriority.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.add(new Object[] { listener, method });
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.task = runnable;
		task.next = ticks + delay;
		task.period = period;
		tasks.add(task);
		return ++taskIds;
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
