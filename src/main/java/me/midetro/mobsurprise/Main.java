/*
 * Sets up the plugin on enable. It creates the data folder, its "Player Data" subfolder and
 * config.yml, copies any missing config paths from the defaults, and reads the intervals,
 * percentages and mob names into static fields. It then registers Listeners and loads the counts
 * of players already online. Listeners reads the settings through getVariables and getMobNames as
 * positional arrays. savePlayerData writes one player's five counts to their UUID file and drops
 * them from the shared maps, and onDisable runs it for every tracked player. The static fields
 * stay null until setUp has run.
 */
package me.midetro.mobsurprise;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Set on enable and cleared on disable.
	 */
	private static Plugin plugin;
	
	private static String folderDir;
	
	/**
	 * Filled by setUp from config.yml; getInt gives 0 for any path that is still absent.
	 */
	private static Integer stoneChange;
	private static Integer stoneSpawn;
	private static Integer stonePercent;
	private static Integer cobblestoneSpawn;
	private static Integer cobblestonePercent;
	private static Integer chorusWorldSpawn;
	private static Integer chorusEndSpawn;
	private static Integer chorusWorldPercent;
	private static Integer chorusEndPercent;
	private static Integer netherSpawn;
	private static Integer netherPercent;
	
	/**
	 * Stored after '&' colour codes have been translated, so they can be used directly as custom
	 * names.
	 */
	private static String endermiteMobName;
	private static String magmaMobName;
	private static String vexMobName;

	/**
	 * config holds config.yml as loaded straight from the data folder, and file points at that
	 * same file.
	 */
	FileConfiguration config;
	File file;
	File folder;
	File playerData;
	
	/**
	 * folder and playerData must be assigned before setUp runs, because setUp only checks and
	 * creates them.
	 */
	public void onEnable(){
		plugin = this;
		
		folderDir = getDataFolder().toString();
		folder = new File(folderDir);
		playerData = new File(folderDir + File.separator + "Player Data");
		
		setUp(plugin, folderDir);
		
		Listeners listeners = new Listeners();
		registerEvents(plugin, listeners);
		// Players already online, as after a reload, get their counts loaded as on join.
		for(Player p : getServer().getOnlinePlayers()){
			listeners.onJoin(new PlayerJoinEvent(p, null));
		}
		getServer().getLogger().info("[MobSurprise] MobSurprise has loaded succesfully!");
	}
	
	public void onDisable(){
		// Saving still works after plugin is cleared, because savePlayerData builds its path from
		// folderDir rather than from plugin.
		plugin = null;
		saveExit(Listeners.pStone, Listeners.pCobble, Listeners.pChorus, Listeners.pMagma, Listeners.pSoul);
	}
	
	public void setUp(Plugin plugin, String dir){
		//Setup folder and primary .yml files
		folderDir = dir;
		if(!folder.exists()){
			folder.mkdir();
		}
		folderDir = dir;
		if(!folder.exists()){
			folder.mkdir();
		}
		if(!playerData.exists()){
			playerData.mkdir();
		}
		try{
			file = new File(getDataFolder(), "config.yml");
			if(!file.exists()){
				getLogger().info("Config.yml not found, creating!");
				// saveDefaultConfig copies the config.yml bundled in the plugin jar into the data
				// folder.
				saveDefaultConfig();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// config is loaded from the file itself, not through getConfig, so testConfig can tell
		// which paths the file truly lacks.
		config = YamlConfiguration.loadConfiguration(file);
		
		// This must run before the reads below so that paths absent from the file receive their
		// default values first.
		testConfig("Stone.Block Change Count", "Stone.Mob Count", "Stone.Mob Percentage", "Cobblestone.Mob Count", "Cobblestone.Mob Percentage", "Chorus Fruit.Mob World Count", 
					"Chorus Fruit.Mob World Percentage", "Chorus Fruit.Mob End Count", "Chorus Fruit.Mob End Percentage", "Chorus Fruit.Endermite Name", "Magma/Soulsand.Mob Count", "Magma/Soulsand.Mob Percentage",
					"Magma/Soulsand.Magma Name", "Magma/Soulsand.Vex Name");
		stoneChange = config.getInt("Stone.Block Change Count");
		stoneSpawn = config.getInt("Stone.Mob Count");
		stonePercent = config.getInt("Stone.Mob Percentage");
		cobblestoneSpawn = config.getInt("Cobblestone.Mob Count");
		cobblestonePercent = config.getInt("Cobblestone.Mob Percentage");
		chorusWorldSpawn = config.getInt("Chorus Fruit.Mob World Count");
		chorusWorldPercent = config.getInt("Chorus Fruit.Mob World Percentage");
		chorusEndSpawn = config.getInt("Chorus Fruit.Mob End Count");
		chorusEndPercent = config.getInt("Chorus Fruit.Mob End Percentage");
		netherSpawn = config.getInt("Magma/Soulsand.Mob Count");
		netherPercent = config.getInt("Magma/Soulsand.Mob Percentage");
		
		// For example, "&cName" becomes the same text with the red colour code in place of "&c".
		endermiteMobName = ChatColor.translateAlternateColorCodes('&', config.getString("Chorus Fruit.Endermite Name"));
		magmaMobName = ChatColor.translateAlternateColorCodes('&', config.getString("Magma/Soulsand.Magma Name"));
		vexMobName = ChatColor.translateAlternateColorCodes('&', config.getString("Magma/Soulsand.Vex Name"));
	}
	
	/**
	 * Copies each path absent from the loaded file from getConfig(), which falls back to the
	 * defaults in the plugin jar, and saves the file after each copy. It logs the message and then
	 * the path for each fix.
	 */
	public void testConfig(String... paths){
		for(String path : paths){
			if(config.get(path) == null){
				config.set(path, getConfig().get(path));
				Main.saveCustomYml(config, file);
				Bukkit.getServer().getLogger().info("Could not load path in config file, updating now!");
				Bukkit.getServer().getLogger().info(path);
			}
		}
	}
	
	/**
	 * An IOException is printed rather than thrown, so callers cannot tell whether the save
	 * succeeded.
	 */
	public static void saveCustomYml(FileConfiguration ymlConfig, File ymlFile){
		try{
			ymlConfig.save(ymlFile);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public static void registerEvents(Plugin plugin, Listener... listeners){
		for(Listener listener : listeners){
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	
	public static Plugin getPlugin(){
		return plugin;
	}
	
	public static String getFolderDir(){
		return folderDir;
	}
	
	/**
	 * Matches type case-insensitively and returns null for unknown types. The layouts are: stone
	 * gives change count, mob count and percent; cobblestone gives count and percent; chorus fruit
	 * gives world count, end count, world percent and end percent; nether gives count and percent.
	 */
	public static Integer[] getVariables(String type){
		if(type.toLowerCase().equals("stone")){
			return new Integer[] {stoneChange, stoneSpawn, stonePercent};
		}else if(type.toLowerCase().equals("cobblestone")){
			return new Integer[] {cobblestoneSpawn, cobblestonePercent};
		}else if(type.toLowerCase().equals("chorus fruit")){
			return new Integer[] {chorusWorldSpawn, chorusEndSpawn, chorusWorldPercent, chorusEndPercent};
		}else if(type.toLowerCase().equals("nether")){
			return new Integer[] {netherSpawn, netherPercent};
		}else{
			return null;
		}
	}
	
	/**
	 * Index 0 is the endermite name, 1 the magma cube name and 2 the vex name.
	 */
	public static String[] getMobNames(){
		return new String[] {endermiteMobName, magmaMobName, vexMobName};
	}
	
	public void saveExit(HashMap<Player, Integer> stone, HashMap<Player, Integer> cobble, HashMap<Player, Integer> chorus, HashMap<Player, Integer> magma, HashMap<Player, Integer> soul){
		//Copy the keys, savePlayerData removes entries from the maps
		Set<Player> plist = new HashSet<>(stone.keySet());
		for(Player p : plist){
			savePlayerData(p, stone, cobble, chorus, magma, soul);
		}
	}
	
	public static void savePlayerData(Player p, HashMap<Player, Integer> stone, HashMap<Player, Integer> cobble, HashMap<Player, Integer> chorus, HashMap<Player, Integer> magma, HashMap<Player, Integer> soul){
		//Already saved (e.g. quit after a kick)
		if(!stone.containsKey(p)){
			return;
		}
		// The path matches the one onJoin uses, so the next join reads back these values.
		File playerFile = new File(getFolderDir() + File.separator + "Player Data", p.getUniqueId() + ".yml");
		YamlConfiguration pConfig = YamlConfiguration.loadConfiguration(playerFile);
		pConfig.set("Stone", stone.get(p));
		pConfig.set("Cobblestone", cobble.get(p));
		pConfig.set("Chorus Blocks", chorus.get(p));
		pConfig.set("Magma Block", magma.get(p));
		pConfig.set("Soul Sand", soul.get(p));
		Main.saveCustomYml(pConfig, playerFile);
		
		// Removing the player from all five maps is what makes any later call for the same player
		// return early at the containsKey check.
		stone.remove(p);
		cobble.remove(p);
		chorus.remove(p);
		magma.remove(p);
		soul.remove(p);
	}
}
