package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

/** Stand-in for the Bukkit API: a spawned mob. */
public class LivingEntity {
	
	private final EntityType type;
	private final Location location;
	private final EntityEquipment equipment = new EntityEquipment();
	private String customName;
	private double health;
	private double maxHealth;
	
	public LivingEntity(EntityType type, Location location){
		this.type = type;
		this.location = location;
		health = maxHealth = type.health;
	}
	
	public EntityType getType(){
		return type;
	}
	
	public Location getLocation(){
		return location;
	}
	
	public String getCustomName(){
		return customName;
	}
	
	public void setCustomName(String name){
		customName = name;
	}
	
	public double getHealth(){
		return health;
	}
	
	public double getMaxHealth(){
		return maxHealth;
	}
	
	/**
	 * Only the maximum changes; in Bukkit, lowering it below the current health lowers the health
	 * too.
	 */
	public void setMaxHealth(double health){
		maxHealth = health;
	}
	
	/** Like the server, rejects a health above the maximum. */
	public void setHealth(double health){
		if(health < 0 || health > maxHealth){
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
		}
		this.health = health;
	}
	
	public EntityEquipment getEquipment(){
		return equipment;
	}
}
