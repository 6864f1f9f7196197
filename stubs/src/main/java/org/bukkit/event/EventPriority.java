package org.bukkit.event;

/** Stand-in for the Bukkit API: the event priorities that MobSurprise uses. */
public enum EventPriority {
	NORMAL, MONITOR
}
