/*
 * Unlike Bukkit, where Server is an interface that the server software implements, this class
 * creates its three worlds and its players itself, and turns console lines such as join, break,
 * kick and reload into events for the loaded plug-ins.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server, not the real one: loads plug-ins from their plugin.yml, has
 * three worlds and turns console lines into player and block events.
 */
public class Server {
	
	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
	}
	
	private final Logger logger = Logger.getLogger("Minecraft");
	private PluginManager pluginManager = new PluginManager();
	private final File folder;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	
	/** A server whose plug-ins keep their data under folder/plugins. */
	public Server(File folder){
		this.folder = folder;
		Bukkit.server = this;
		worlds.put("world", new World(World.Environment.NORMAL));
		worlds.put("world_nether", new World(World.Environment.NETHER));
		worlds.put("world_the_end", new World(World.Environment.THE_END));
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for(String jar : args){
			server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && server.command(line)){
		}
		server.stop();
	}
	
	/** Creates the main class named by the loader's plugin.yml and enables it. */
	public void load(ClassLoader loader) throws Exception {
		FileConfiguration description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")){
			description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		plugin.init(new File(plugins, description.getString("name")));
		plugin.onEnable();
		this.plugins.add(plugin);
	}
	
	/** Disables every plug-in. */
	public void stop(){
		for(JavaPlugin plugin : plugins){
			plugin.onDisable();
		}
	}
	
	/** Runs one console line; false for stop. */
	public boolean command(String line){
		String[] words = line.trim().split("\\s+");
		try{
			switch(words[0]){
			case "stop":
				return false;
			case "join":
				Player joined = new Player(words[1], worlds.get("world"));
				players.put(words[1], joined);
				pluginManager.callEvent(new PlayerJoinEvent(joined, null));
				break;
			case "kick":
				pluginManager.callEvent(new PlayerKickEvent(player(words[1])));
				// A kicked player quits too.
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
				players.remove(words[1]);
				break;
			case "reload":
				// Disables the plug-ins, drops their listeners and enables them again; players stay.
				stop();
				pluginManager = new PluginManager();
				// Unlike a Bukkit reload, which loads new plug-in instances, this enables the same
				// objects again, so their fields, such as a cached configuration, carry over.
				for(JavaPlugin plugin : plugins){
					plugin.onEnable();
				}
				break;
			case "break":
				breakBlock(words);
				break;
			default:
				throw new IllegalArgumentException("unknown command");
			}
		}catch(RuntimeException e){
			logger.warning("Cannot use '" + line + "': " + e);
		}
		return true;
	}
	
	private void breakBlock(String[] words){
		Player player = player(words[1]);
		World world = getWorld(words[2]);
		if(world == null){
			throw new IllegalArgumentException("unknown world " + words[2]);
		}
		Block block = world.getBlockAt(new Location(world, Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5])));
		Material type = Material.valueOf(words[6]);
		if(words.length > 8 || words.length == 8 && !words[7].equals("cancelled")){
			throw new IllegalArgumentException("the last word can only be cancelled");
		}
		player.setWorld(world);
		block.setType(type);
		world.changes.clear();
		int spawned = world.getEntities().size();
		BlockBreakEvent event = new BlockBreakEvent(block, player, words.length == 8);
		pluginManager.callEvent(event);
		if(!event.isCancelled()){
			block.setType(Material.AIR);
		}
		for(String change : world.changes){
			logger.info("Block " + change);
		}
		for(LivingEntity mob : world.getEntities().subList(spawned, world.getEntities().size())){
			ItemStack item = mob.getEquipment().getItemInHand();
			logger.info("Spawned " + mob.getType() + " '" + mob.getCustomName() + "' at " + mob.getLocation() + ", health " + mob.getHealth() + " / " + mob.getMaxHealth() + ", holding " + (item == null ? "nothing" : item.getType()));
		}
	}
	
	private Player player(String name){
		Player player = players.get(name);
		if(player == null){
			throw new IllegalArgumentException("unknown player " + name);
		}
		return player;
	}
	
	public World getWorld(String name){
		return worlds.get(name);
	}
	
	public Collection<? extends Player> getOnlinePlayers(){
		return players.values();
	}
	
	public Logger getLogger(){
		return logger;
	}
	
	public PluginManager getPluginManager(){
		return pluginManager;
	}
}
