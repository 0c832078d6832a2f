/*
 * Runs IceFreezer end to end to check its config file, its console commands, its permission rules
 * and its freezing of blocks and entities. Before each test the config file is deleted. Then start
 * writes any lines it is given and builds a fresh Server, which loads and enables the plugin. The
 * newest server and plugin are kept in fields for run and for the assertions. run sends console
 * lines while capturing standard output, so each check compares printed text. Calling start again
 * in the same test reloads the config from disk, which shows what the plugin saved.
 */
package me.jalnevan.icefreezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test loads the plugin as the stand-in server does, from an empty config folder, and drives
 * it through the server's console lines.
 */
public class IceFreezerTest {
	/**
	 * This is the same File that FileManager uses, relative to the working folder, so the tests
	 * write and delete the plugin's real config.
	 */
	Path config = FileManager.configurationFile.toPath();
	Server server;
	IceFreezer plugin;

	@Before
	public void emptyConfig() throws Exception {
		// Without this, a value saved by an earlier test, such as a radius of 3, would be read
		// back by the next test.
		Files.deleteIfExists(config);
	}

	// Writes the given config lines (if any) and starts a new server with the plugin.
	IceFreezer start(String... lines) throws Exception {
		// With no lines the file on disk is left as it is, so start() after a command reads back
		// what the plugin itself saved.
		if (lines.length > 0) {
			Files.createDirectories(config.getParent());
			Files.write(config, Arrays.asList(lines));
		}
		// The new server points Bukkit at itself and begins with an empty world and no tasks, so
		// nothing from the previous start carries over.
		server = new Server();
		return plugin = (IceFreezer) server.load(getClass().getClassLoader()).get(0);
	}

	String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		for (String line : lines)
			server.console(line);
		// console catches every exception and prints it, so the stream is always put back and any
		// error text lands in the compared output.
		System.setOut(out);
		// trim drops the last newline, so one output compares as a single line and several compare
		// as lines joined by \n.
		return buffer.toString().trim();
	}

	@Test
	public void enableWritesDefaultsAndReadsThemBack() throws Exception {
		assertEquals(Material.WOOD_SWORD, start().item);
		// Defaults are written in this order, and the item is stored by its id, 268.
		assertEquals(Arrays.asList("op-only:true", "use-permissions:false", "freeze-radius:7",
				"freeze-time-in-server-ticks:500", "freeze-non-living-entities:true",
				"remove-snow-after-freezetime:true", "item:268"), Files.readAllLines(config));
		assertEquals(4, start("freeze-radius:4", "item:280").radius);
		assertEquals(Material.STICK, plugin.item);
		// A radius that is not a number gives 0, and the item may be given by name as well as by
		// id.
		assertEquals(0, start("freeze-radius:abc", "item:STICK").radius);
		assertEquals(Material.STICK, plugin.item);
		// An unknown name falls back to the default item.
		assertEquals(Material.WOOD_SWORD, start("item:FOO").item);
	}

	@Test
	public void setRadiusChangesAndSaves() throws Exception {
		start();
		// The console itself is the sender here, so replies print without a "[to name]" prefix and
		// no op check refuses it.
		assertEquals("[IceFreezer] Radius changed to 3", run("ice setradius 3"));
		assertEquals("[IceFreezer] Radius has to be number!", run("ice setradius x"));
		assertEquals(3, start().radius);
	}

	@Test
	public void setItemByIdOrNameSavesTheId() throws Exception {
		start();
		// The lowercase name is accepted, while 280 is read as an id.
		assertEquals("[IceFreezer] Item set to WOOD_SWORD", run("ice setitem wood_sword"));
		assertEquals("[IceFreezer] Item set to STICK", run("ice setitem 280"));
		assertEquals("[IceFreezer] Couldn't find a material for the given name!", run("ice setitem x"));
		// The file holds the id of the last accepted item, so the failed "x" did not overwrite
		// 280.
		assertTrue(Files.readAllLines(config).contains("item:280"));
		assertEquals(Material.STICK, start().item);
	}

	@Test
	public void setTimeChangesAndSaves() throws Exception {
		start();
		assertEquals("[IceFreezer] Time changed to 20 server ticks.", run("ice settime 20"));
		assertEquals("[IceFreezer] Time has to be a number (Ticks)!", run("ice settime x"));
		assertEquals(20, start().time);
	}

	@Test
	public void permissionRules() throws Exception {
		start();
		run("player al 0 1 0", "player bo 0 1 0", "op al");
		// With the defaults, op-only is on, so bo, who is not an op, is refused.
		assertEquals("[to bo] [IceFreezer] You are not an op.", run("as bo ice settime 9"));
		assertEquals("[to al] [IceFreezer] Time changed to 9 server ticks.", run("as al ice settime 9"));

		// With op-only off and permissions on, being an op no longer grants anything: ice.* allows
		// every command, while ice.settime allows settime only.
		start("op-only:false", "use-permissions:true");
		run("player al 0 1 0", "player bo 0 1 0", "player cy 0 1 0", "op al", "perm bo ice.*",
				"perm cy ice.settime");
		String refused = "[IceFreezer] You don't have the permission to do this.";
		assertEquals("[to al] " + refused, run("as al ice settime 9"));
		assertEquals("[to bo] [IceFreezer] Radius changed to 2", run("as bo ice setradius 2"));
		assertEquals("[to cy] [IceFreezer] Time changed to 9 server ticks.", run("as cy ice settime 9"));
		assertEquals("[to cy] " + refused, run("as cy ice setradius 9"));

		start("op-only:false", "use-permissions:false");
		run("player bo 0 1 0");
		// With both rules off, any player may run the commands.
		assertEquals("[to bo] [IceFreezer] Radius changed to 5", run("as bo ice setradius 5"));
	}

	@Test
	public void clickWithItemFreezesTheArea() throws Exception {
		start("freeze-radius:2");
		// The first click is made with a stick, not the configured item, so it freezes nothing, as
		// the snow count of 0 shows.
		run("setblock 1 0 0 water", "player al 0 1 0", "op al", "perm al ice.safe", "mob cow 1 1 1",
				"thing box 0 1 1", "mob far 3 1 0", "hold al stick", "click al 0 0 0");
		assertEquals("0", run("count snow"));
		run("hold al wood_sword", "click al 0 0 0");
		// radius 2 round 0 0 0: the 9 cells on the ground from -1 to 1, one of them over water
		assertEquals("8\n1\nICE\nSNOW\nAIR", run("count snow", "count ice", "block 1 1 0",
				"block 1 1 1", "block 2 1 0"));
		// Frozen entities are put back each tick: the cow and the non-living box return, while al,
		// who has ice.safe, and far, 3 blocks out beyond the radius of 2, stay where they were
		// moved.
		run("move cow 5 1 5", "move box 5 1 5", "move al 5 1 5", "move far 5 1 5", "tick 3");
		assertEquals("cow is at 1.0 1.0 1.0\nbox is at 0.0 1.0 1.0\nal is at 5.0 1.0 5.0\n"
				+ "far is at 5.0 1.0 5.0", run("where cow", "where box", "where al", "where far"));

		start("freeze-radius:2", "freeze-non-living-entities:false");
		run("player al 0 1 0", "op al", "mob cow 1 1 1", "thing box 0 1 1", "hold al wood_sword",
				"click al 0 0 0", "move cow 5 1 5", "move box 5 1 5", "tick 1");
		// With non-living entities off, only the cow is held.
		assertEquals("cow is at 1.0 1.0 1.0\nbox is at 5.0 1.0 5.0", run("where cow", "where box"));
	}

	@Test
	public void freezeEndsAfterTheTime() throws Exception {
		start("freeze-radius:2", "freeze-time-in-server-ticks:5");
		run("player al 0 1 0", "op al", "perm al ice.safe", "hold al wood_sword", "mob cow 1 1 0",
				"click al 0 0 0", "tick 4", "move cow 5 1 5", "tick 1");
		// Five ticks after the click, the cow moved just before the last tick is back in place and
		// all snow is gone.
		assertEquals("cow is at 1.0 1.0 0.0\n0", run("where cow", "count snow"));
		// freed; a task left running would end the next freeze early
		run("move cow 5 1 5", "tick 1", "move cow 1 1 0", "click al 0 0 0", "tick 4", "move cow 5 1 5",
				"tick 1");
		// The second freeze lasts its full 5 ticks.
		assertEquals("cow is at 1.0 1.0 0.0", run("where cow"));
		run("move cow 5 1 5", "tick 1");
		assertEquals("cow is at 5.0 1.0 5.0", run("where cow"));

		start("freeze-radius:2", "freeze-time-in-server-ticks:5", "remove-snow-after-freezetime:false");
		run("player al 0 1 0", "op al", "hold al wood_sword", "click al 0 0 0", "tick 5");
		// Nine cells are left as snow: the 3 by 3 ground cells around 0 0 0, none of them over
		// water here.
		assertEquals("9", run("count snow"));
	}
}
