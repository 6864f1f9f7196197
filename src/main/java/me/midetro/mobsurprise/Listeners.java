/*
 * Keeps a running count per player of how many stone, cobblestone, chorus, magma and soul sand
 * blocks they break, and sometimes answers a break with a hostile mob. On join the five counts are
 * read from a YAML file named by the player's UUID into shared static maps. On quit or kick,
 * Main.savePlayerData writes them back and removes them. Each counted break raises the count, and
 * when the count reaches a multiple of a configured interval, a percentage roll may clear the
 * block and spawn a mob there. Stone also has its own interval at which nearby stone is turned
 * into infested stone.
 */
package me.midetro.mobsurprise;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class Listeners implements Listener {
	
	/**
	 * Each map is keyed by the online Player object and holds that player's count for one block
	 * group. Entries are added in onJoin, read and replaced in onBlockBreak, and removed by
	 * Main.savePlayerData.
	 */
	static HashMap<Player, Integer> pStone = new HashMap<>();
	static HashMap<Player, Integer> pCobble = new HashMap<>();
	static HashMap<Player, Integer> pChorus = new HashMap<>();
	static HashMap<Player, Integer> pMagma = new HashMap<>();
	static HashMap<Player, Integer> pSoul = new HashMap<>();
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// The file is named by UUID rather than name, so the counts stay with the account if the
		// player renames.
		File playerFile = new File(Main.getFolderDir() + File.separator + "Player Data", p.getUniqueId() + ".yml");
		
		if(!playerFile.exists()){
			try{
				playerFile.createNewFile();
				Bukkit.getServer().getLogger().info("[MobSurprise] Creating new data file for " + p.getName());
			}catch(IOException ex){
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create file to store Weed plant locations!");
			}
			// A new file is seeded with all five keys at zero so it holds a complete record from
			// the start.
			YamlConfiguration pConfig = YamlConfiguration.loadConfiguration(playerFile);
			pConfig.set("Stone", 0);
			pConfig.set("Cobblestone", 0);
			pConfig.set("Chorus Blocks", 0);
			pConfig.set("Magma Block", 0);
			pConfig.set("Soul Sand", 0);
			Main.saveCustomYml(pConfig, playerFile);
		}
		
		// The file is reloaded whether it was just created or already existed; getInt yields 0 for
		// any key the file lacks.
		YamlConfiguration pConfig = YamlConfiguration.loadConfiguration(playerFile);
		Integer[] data = {
		pConfig.getInt("Stone"),
		pConfig.getInt("Cobblestone"),
		pConfig.getInt("Chorus Blocks"),
		pConfig.getInt("Magma Block"),
		pConfig.getInt("Soul Sand")
		};
		
		pStone.put(p, data[0]);
		pCobble.put(p, data[1]);
		pChorus.put(p, data[2]);
		pMagma.put(p, data[3]);
		pSoul.put(p, data[4]);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Main.savePlayerData(e.getPlayer(), pStone, pCobble, pChorus, pMagma, pSoul);
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent e){
		Main.savePlayerData(e.getPlayer(), pStone, pCobble, pChorus, pMagma, pSoul);
	}
	
	/**
	 * MONITOR handlers run after every other priority, so the isCancelled checks below see the
	 * final decision of other plugins.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockBreak(BlockBreakEvent e){
		Material blockType = e.getBlock().getType();
		
		
		//STONE
		if(blockType == Material.STONE){
			Integer[] stone = Main.getVariables("stone");
			Player p = e.getPlayer();
			// The stored value is read, incremented as a copy, and only written back by the
			// replace at the end of the branch.
			Integer i = pStone.get(p);
			i++;
			// Every interval in this method must be non-zero, because a zero divisor makes the
			// modulo throw ArithmeticException.
			if(i % stone[0] == 0){
				changeStone(e.getBlock(), 40);
			}
			// With a mob count of 50 and a percentage of 25, the 100th break gives 100 % 50 == 0,
			// and chance(25) then succeeds for rolls 1 to 25.
			if(i % stone[1] == 0){
				//Spawn Mob
				if(chance(stone[2])){
					// Returning here skips the replace below, so a cancelled break that reaches
					// this point leaves the stored count unchanged.
					if(e.isCancelled()){
						return;
					}
					// The block is cleared to air first so the mob spawns into an empty space at
					// the broken block's location.
					p.getWorld().getBlockAt(e.getBlock().getLocation()).setType(Material.AIR);
					World world = p.getWorld();
					world.spawnEntity(e.getBlock().getLocation(), EntityType.SILVERFISH);
				}
			}
			pStone.replace(p, i);
		}
		
		//COBBLESTONE
		if(blockType == Material.COBBLESTONE){
			Integer[] cobblestone = Main.getVariables("cobblestone");
			Player p = e.getPlayer();
			Integer i = pCobble.get(p);
			i++;
			if(i % cobblestone[0] == 0){
				//Spawn silverfish
				if(chance(cobblestone[1])){
					if(e.isCancelled()){
						return;
					}
					p.getWorld().getBlockAt(e.getBlock().getLocation()).setType(Material.AIR);
					World world = p.getWorld();
					world.spawnEntity(e.getBlock().getLocation(), EntityType.SILVERFISH);
				}
			}
			pCobble.replace(p, i);
		}
		
		//CHORUS FRUIT
		if(blockType == Material.CHORUS_FLOWER || blockType == Material.CHORUS_PLANT){
			Integer[] chorusfruit = Main.getVariables("chorus fruit");
			Player p = e.getPlayer();
			Integer i = pChorus.get(p);
			i++;
			World world = p.getWorld();
			Bukkit.getServer().getLogger().info("[MobSurprise] Creating new data file for " + p.getName());
			
			//OVERWORLD
			if(world.getEnvironment() == World.Environment.NORMAL){
				if(i % chorusfruit[0] == 0){
					//Spawn endermite
					if(chance(chorusfruit[2])){
						Bukkit.getServer().getLogger().info(chorusfruit[2].toString());
						if(e.isCancelled()){
							return;
						}
						p.getWorld().getBlockAt(e.getBlock().getLocation()).setType(Material.AIR);
						LivingEntity entity = (LivingEntity) world.spawnEntity(e.getBlock().getLocation(), EntityType.ENDERMITE);
						entity.setCustomName(Main.getMobNames()[0]);
					}
				}
			}
			
			//END
			if(world.getEnvironment() == World.Environment.THE_END){
				if(i % chorusfruit[1] == 0){
					if(chance(chorusfruit[3])){
						if(e.isCancelled()){
							return;
						}
						p.getWorld().getBlockAt(e.getBlock().getLocation()).setType(Material.AIR);
						LivingEntity entity = (LivingEntity) world.spawnEntity(e.getBlock().getLocation(), EntityType.ENDERMITE);
						entity.setCustomName(Main.getMobNames()[0]);
					}
				}
			}
			pChorus.replace(p, i);
		}
		
		//MAGMA BLOCK
		if(blockType == Material.MAGMA){
			// Magma and soul sand share the nether interval and percentage but keep separate
			// counts.
			Integer[] nether = Main.getVariables("nether");
			Player p = e.getPlayer();
			Integer i = pMagma.get(p);
			i++;
			World world = p.getWorld();
			
			//NETHER
			if(world.getEnvironment() == World.Environment.NETHER){
				if(i % nether[0] == 0){
					//Spawn MagmaCube
					if(chance(nether[1])){
						if(e.isCancelled()){
							return;
						}
						p.getWorld().getBlockAt(e.getBlock().getLocation()).setType(Material.AIR);
						LivingEntity entity = (LivingEntity) world.spawnEntity(e.getBlock().getLocation(), EntityType.MAGMA_CUBE);
						entity.setCustomName(Main.getMobNames()[1]);
						// Max health is raised first because Bukkit rejects a setHealth value
						// above the current maximum. For example, a cube spawned with 4 health
						// ends at 14 of 14.
						double health = entity.getHealth();
						entity.setMaxHealth(health + 10.0);
						entity.setHealth(health + 10.0);
					}
				}
			}
			pMagma.replace(p, i);
		}
		
		//SOUL SAND
		if(blockType == Material.SOUL_SAND){
			Integer[] nether = Main.getVariables("nether");
			Player p = e.getPlayer();
			Integer i = pSoul.get(p);
			i++;
			World world = p.getWorld();
			
			//NETHER
			if(world.getEnvironment() == World.Environment.NETHER){
				if(i % nether[0] == 0){
					//Spawn Vex
					if(chance(nether[1])){
						if(e.isCancelled()){
							return;
						}
						p.getWorld().getBlockAt(e.getBlock().getLocation()).setType(Material.AIR);
						LivingEntity entity = (LivingEntity) world.spawnEntity(e.getBlock().getLocation(), EntityType.VEX);
						entity.setCustomName(Main.getMobNames()[2]);
						// The vex is given a ghast tear to hold in its main hand.
						entity.getEquipment().setItemInHand(new ItemStack(Material.GHAST_TEAR));
						double health = entity.getHealth();
						entity.setMaxHealth(health + 2.0);
						entity.setHealth(health + 2.0);
					}
				}
			}
			pSoul.replace(p, i);
		}
	}
	
	/**
	 * Draws a roll from 1 to 100 and succeeds when it is at most percent. So 0 never succeeds, 100
	 * or more always succeeds, and 30 succeeds for 30 of the 100 outcomes.
	 */
	public static Boolean chance(Integer percent){
		Random rand = new Random();
		int random = rand.nextInt(100) + 1;
		if(random <= percent){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Collects every block in a cube of side 2*radius+1 around start, then draws random blocks
	 * from it and turns those that are stone into infested stone.
	 */
	public void changeStone(Block start, int radius){
		int iterations = (radius * 2) + 1;
		// At radius 40 each side is 81 blocks, so the list holds 81*81*81 = 531441 blocks.
		List<Block> blocks = new ArrayList<>(iterations * iterations * iterations);
		
		for(int x = -radius; x <= radius; x++){
			for(int y = -radius; y <= radius; y++){
				for(int z = -radius; z <= radius; z++){
					blocks.add(start.getRelative(x, y, z));
				}
			}
		}
		
		int size = blocks.size();
		boolean complete = false;
		int i = 0;
		
		//Try up to 101 random blocks in the cube and turn stone into infested stone
		while(!complete && i <= 100){
			Random rand = new Random();
			int random = rand.nextInt(size);
			Block block = blocks.get(random);
			if(block.getType() == Material.STONE){
				block.getWorld().getBlockAt(block.getLocation()).setType(Material.MONSTER_EGGS);
			}
			i++;
		}
	}
}
