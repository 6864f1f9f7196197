package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.World;

/** Stand-in for the Bukkit API: an online player, with the offline-mode UUID of his name. */
public class Player {
	
	private final String name;
	private World world;
	
	public Player(String name, World world){
		this.name = name;
		this.world = world;
	}
	
	public UUID getUniqueId(){
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	public String getName(){
		return name;
	}
	
	public World getWorld(){
		return world;
	}
	
	public void setWorld(World world){
		this.world = world;
	}
}
