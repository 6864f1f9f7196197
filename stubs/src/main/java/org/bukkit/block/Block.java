package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for the Bukkit API: one block of a world, read and written through the world. */
public class Block {
	
	private final Location location;
	
	public Block(Location location){
		this.location = location;
	}
	
	public Material getType(){
		return location.world.getType(location);
	}
	
	public void setType(Material type){
		location.world.setType(location, type);
	}
	
	public Block getRelative(int x, int y, int z){
		return new Block(new Location(location.world, location.x + x, location.y + y, location.z + z));
	}
	
	public World getWorld(){
		return location.world;
	}
	
	public Location getLocation(){
		return location;
	}
}
