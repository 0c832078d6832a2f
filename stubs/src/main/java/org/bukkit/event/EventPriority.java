// Stand-in for the Bukkit API, not the real one: the order of handlers.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
