package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * Stand-in for the Bukkit API: keeps each block set in it; a block never set is STONE below y 64
 * and AIR from 64 up.
 */
public class World {
	
	public enum Environment { NORMAL, NETHER, THE_END }
	
	private final Environment environment;
	private final Map<String, Material> blocks = new HashMap<>();
	private final List<LivingEntity> entities = new ArrayList<>();
	/** Each block change as "x y z OLD -> NEW", until the server clears it. */
	public final List<String> changes = new ArrayList<>();
	
	public World(Environment environment){
		this.environment = environment;
	}
	
	public Environment getEnvironment(){
		return environment;
	}
	
	public Block getBlockAt(Location location){
		return new Block(new Location(this, location.x, location.y, location.z));
	}
	
	public Material getType(Location location){
		Material type = blocks.get(location.toString());
		return type != null ? type : location.y < 64 ? Material.STONE : Material.AIR;
	}
	
	public void setType(Location location, Material type){
		Material old = getType(location);
		blocks.put(location.toString(), type);
		if(old != type){
			changes.add(location + " " + old + " -> " + type);
		}
	}
	
	public LivingEntity spawnEntity(Location location, EntityType type){
		LivingEntity entity = new LivingEntity(type, location);
		entities.add(entity);
		return entity;
	}
	
	public List<LivingEntity> getEntities(){
		return entities;
	}
}
