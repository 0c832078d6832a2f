// Stand-in for the Bukkit API, not the real one: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	public final JavaPlugin owner;
	public final String usage;

	public Command(JavaPlugin owner, String usage) {
		this.owner = owner;
		this.usage = usage;
	}
}
