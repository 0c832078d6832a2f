package me.jalnevan.icefreezer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileManager {
	/**
	 * Set by the constructor; the static helpers log through it, so construct one before any file
	 * can fail.
	 */
	private static IceFreezer plugin;
	// The plugin's own folder under the server's working folder, where plugins keep their files.
	static File configurationFile = new File("plugins" + File.separator + "IceFreezer",
			"config.yml");

	public FileManager(IceFreezer instance) {
		plugin = instance;
	}

	/**
	 * Makes the plugin's folder and loads every file it keeps.
	 */
	public static void loadAllFiles() {
		// createNewFile throws when the folder is missing, so the folder has to be made first.
		configurationFile.getParentFile().mkdirs();
		loadFile(configurationFile);
	}

	/**
	 * Makes the file when it is missing, so the getters read what is already on disk.
	 */
	public static void loadFile(File file) {
		try {
			file.createNewFile();
		} catch (IOException e) {
			plugin.log.info(plugin.name + "Couldn't create " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Method for reading a line from a file.
	 * 
	 * @return The key in [0] and the value in [1], or null when no line has the key path.
	 */
	public static String[] getValue(File file, String path, String separator) {
		List<String> lines = readLines(file);
		int index = indexOf(lines, path, separator);
		if (index < 0)
			return null;
		// The value is all text after the first separator, so it may hold the separator itself.
		return new String[] { path,
				lines.get(index).substring(path.length() + separator.length()) };
	}

	/**
	 * Method for writing a line in place of the line with the key path, or after all others.
	 */
	public static void setValue(File file, String path, String line) {
		List<String> lines = readLines(file);
		// Keys are matched by ":" here, so a written line is found again only when it reads
		// path:value.
		int index = indexOf(lines, path, ":");
		if (index < 0)
			lines.add(line);
		else
			lines.set(index, line);
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			plugin.log.info(plugin.name + "Couldn't write " + file + ": " + e.getMessage());
		}
	}

	private static int indexOf(List<String> lines, String path, String separator) {
		for (int x = 0; x < lines.size(); x++) {
			int end = lines.get(x).indexOf(separator);
			// The key is the text before the first separator, matched exactly, and the first such
			// line wins: "freeze-radius:7" has the key "freeze-radius".
			if (end >= 0 && lines.get(x).substring(0, end).equals(path))
				return x;
		}
		return -1;
	}

	private static List<String> readLines(File file) {
		try {
			return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			plugin.log.info(plugin.name + "Couldn't read " + file + ": " + e.getMessage());
		}
		// A file that can't be read counts as empty: getValue gives null, and setValue writes only
		// the new line.
		return new ArrayList<String>();
	}
}
