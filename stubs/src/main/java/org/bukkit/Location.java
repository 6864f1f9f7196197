package org.bukkit;

/** Stand-in for the Bukkit API: a block position in a world. */
public class Location {
	
	public final World world;
	public final int x, y, z;
	
	public Location(World world, int x, int y, int z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	@Override
	public String toString(){
		return x + " " + y + " " + z;
	}
}
