package me.jalnevan.icefreezer;

import java.io.File;

public class Configuration {
	IceFreezer plugin;
	File file = FileManager.configurationFile;
	String separator = ":";

	/**
	 * The constructor loads the file at once, so any getter called right after construction reads
	 * values already on disk.
	 */
	public Configuration(IceFreezer instance) {
		plugin = instance;
		FileManager.loadFile(file);
	}

	/**
	 * Method for changing the values or adding a new one at runtime.
	 * 
	 * @param path
	 *            The path to the value
	 * @param prop
	 *            The value to insert
	 */
	public void setProperty(String path, boolean prop) {
		// Entries are stored one per line as "path:value". This setter and the three below build
		// the same line for a different value type.
		String fileOutput = path + separator + prop;
		FileManager.setValue(file, path, fileOutput);
	}

	/**
	 * Method for changing the values or adding a new one at runtime.
	 * 
	 * @param path
	 *            The path to the value
	 * @param prop
	 *            The value to insert
	 */
	public void setProperty(String path, double prop) {
		String fileOutput = path + separator + prop;
		FileManager.setValue(file, path, fileOutput);
	}

	/**
	 * Method for changing the values or adding a new one at runtime.
	 * 
	 * @param path
	 *            The path to the value
	 * @param prop
	 *            The value to insert
	 */
	public void setProperty(String path, int prop) {
		String fileOutput = path + separator + prop;
		FileManager.setValue(file, path, fileOutput);
	}

	/**
	 * Method for changing the values or adding a new one at runtime.
	 * 
	 * @param path
	 *            The path to the value
	 * @param prop
	 *            The value to insert
	 */
	public void setProperty(String path, String prop) {
		String fileOutput = path + separator + prop;
		FileManager.setValue(file, path, fileOutput);
	}

	/**
	 * Method for reading a boolean from the config.
	 * 
	 * @param path
	 *            Path to the boolean value
	 * @param def
	 *            Default value
	 * @return boolean from config (if null --> def value)
	 */
	public boolean getBoolean(String path, boolean def) {
		// The returned array holds the key in [0] and the value in [1], split on ":".
		String[] line = FileManager.getValue(file, path, separator);
		// A missing key writes the default back to the file. The next read then finds it, and the
		// user sees it in the config.
		if (line == null) {
			String fileOutput = path + separator + def;
			FileManager.setValue(file, path, fileOutput);
			return def;
		}
		// Any text other than "true" (ignoring case) reads as false; no error is logged.
		return Boolean.parseBoolean(line[1]);
	}

	/**
	 * Method for reading a double from the config.
	 * 
	 * @param path
	 *            Path to the double value
	 * @param def
	 *            Default value
	 * @return double from config (if null --> def value)
	 */
	public double getDouble(String path, double def) {
		// Same write-back rule as getBoolean(path, def) when the key is missing.
		String[] line = FileManager.getValue(file, path, separator);
		if (line == null) {
			String fileOutput = path + separator + def;
			FileManager.setValue(file, path, fileOutput);
			return def;
		}
		try {
			return Double.parseDouble(line[1]);
		} catch (NumberFormatException e) {
			plugin.log.info(plugin.name + "Value " + path + " in config has to be a number (Double)!");
		}
		// A value that fails to parse falls back to 0.0, not to def, and the bad entry stays in
		// the file.
		return 0.0D;
	}

	/**
	 * Method for reading an integer from the config.
	 * 
	 * @param path
	 *            Path to the integer value
	 * @param def
	 *            Default value
	 * @return integer from config (if null --> def value)
	 */
	public int getInteger(String path, int def) {
		// Same write-back rule as getBoolean(path, def) when the key is missing.
		String[] line = FileManager.getValue(file, path, separator);
		if (line == null) {
			String fileOutput = path + separator + def;
			FileManager.setValue(file, path, fileOutput);
			return def;
		}
		try {
			return Integer.parseInt(line[1]);
		} catch (NumberFormatException e) {
			plugin.log.info(plugin.name + "Value " + path + " in config has to be a number (Integer)!");
		}
		// A value that fails to parse falls back to 0, not to def, and the bad entry stays in the
		// file.
		return 0;
	}

	/**
	 * Method for reading a string from the config.
	 * 
	 * @param path
	 *            Path to the string value
	 * @param def
	 *            Default value
	 * @return string from config (if null --> def value)
	 */
	public String getString(String path, String def) {
		// A missing key writes def back; with a null def the stored line reads "path:null".
		String[] line = FileManager.getValue(file, path, separator);
		if (line == null) {
			String fileOutput = path + separator + def;
			FileManager.setValue(file, path, fileOutput);
			return def;
		}
		return line[1];
	}
	
	/**
	 * Will just attempt to get a boolean from the config.
	 * 
	 * @param path The path to the value in the config
	 * @return Returns the boolean, false as default.
	 */
	public boolean getBoolean(String path)
	{
		// Unlike the overloads with a default, these single-argument getters never write to the
		// file.
		String[] line = FileManager.getValue(file, path, separator);
		if (line == null)
			return false;
		else
			return Boolean.parseBoolean(line[1]);
	}
	
	/**
	 * Will just attempt to get a double from the config.
	 * 
	 * @param path The path to the value in the config
	 * @return Returns the double, 0 as default.
	 */
	public double getDouble(String path)
	{
		String[] line = FileManager.getValue(file, path, separator);
		// A missing key and an unparsable value both give 0, so callers cannot tell them apart.
		if (line == null)
			return 0D;
		else
		{
			try {
				return Double.parseDouble(line[1]);
			} catch (NumberFormatException e) {
				plugin.log.info(plugin.name + "Value " + path + " in config has to be a number!");
			}
			return 0D;
		}
	}
	
	/**
	 * Will just attempt to get an integer from the config.
	 * 
	 * @param path The path to the value in the config
	 * @return Returns the integer, 0 as default.
	 */
	public int getInteger(String path)
	{
		String[] line = FileManager.getValue(file, path, separator);
		// A missing key and an unparsable value both give 0. IceFreezer relies on this to tell a
		// numeric item id from a name.
		if (line == null)
			return 0;
		else
		{
			try {
				return Integer.parseInt(line[1]);
			} catch (NumberFormatException e) {
				plugin.log.info(plugin.name + "Value " + path + " in config has to be a number!");
			}
			return 0;
		}
	}
	
	/**
	 * Will just attempt to get a String from the config.
	 * 
	 * @param path The path to the value in the config
	 * @return Returns the String, null as default.
	 */
	public String getString(String path)
	{
		String[] line = FileManager.getValue(file, path, separator);
		// Callers must handle null here; IceFreezer passes it to Material.getMaterial when "item"
		// is absent.
		if (line == null)
			return null;
		else
			return line[1];
	}
}
