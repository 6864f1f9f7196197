package org.bukkit.entity;

/** Stand-in for the Bukkit API: the mobs that MobSurprise spawns, with their base health. */
public enum EntityType {
	SILVERFISH(8), ENDERMITE(8), MAGMA_CUBE(4), VEX(14);
	
	final double health;
	
	EntityType(double health){
		this.health = health;
	}
}
