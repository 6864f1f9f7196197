package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API: the base of a plug-in's main class, which the server creates. */
public abstract class JavaPlugin implements Plugin {
	
	private File dataFolder;
	private FileConfiguration config;
	
	/** Called by the server before onEnable. */
	public void init(File dataFolder){
		this.dataFolder = dataFolder;
	}
	
	public void onEnable(){
	}
	
	public void onDisable(){
	}
	
	public Server getServer(){
		return Bukkit.getServer();
	}
	
	public Logger getLogger(){
		return getServer().getLogger();
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	/** Copies the bundled config.yml into the data folder when none is there. */
	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(!file.exists()){
			try(InputStream in = getClass().getResourceAsStream("/config.yml")){
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}
	
	/** The data folder's config.yml, answering a missing path with the bundled config.yml's value. */
	public FileConfiguration getConfig(){
		if(config == null){
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			try(InputStream in = getClass().getResourceAsStream("/config.yml")){
				config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
