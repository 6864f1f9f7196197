/*
 * Runs the plug-in end to end on the stub server. Each test writes an optional config.yml into a
 * fresh temporary folder, loads the plug-in through the test class loader, and sends console lines
 * such as join, break and quit. Assertions then read the YAML files under plugins/MobSurprise, the
 * mobs in each world and the block changes the worlds recorded. The @AfterEach stop disables the
 * plug-in, so player files written on disable are checked only after a stop.
 */
package me.midetro.mobsurprise;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from its plugin.yml into the stand-in server and drives it with console lines. */
class MobSurpriseTest {
	
	/**
	 * The build's copy of the bundled config.yml, so the build must run before these tests.
	 */
	static final File BUNDLED = new File("target/classes/config.yml");
	
	@TempDir
	File dir;
	Server server;
	
	/** Every count set to count and every percentage to percent. */
	static String config(int count, int percent){
		// Every count takes the first argument and every percentage the second: config(5, 0) sets
		// each count to 5 and each percentage to 0.
		return String.format("Stone: {Block Change Count: %1$d, Mob Count: %1$d, Mob Percentage: %2$d}\n"
				+ "Cobblestone: {Mob Count: %1$d, Mob Percentage: %2$d}\n"
				+ "Chorus Fruit: {Mob World Count: %1$d, Mob World Percentage: %2$d, Mob End Count: %1$d, Mob End Percentage: %2$d, Endermite Name: '&5Mite'}\n"
				+ "Magma/Soulsand: {Mob Count: %1$d, Mob Percentage: %2$d, Magma Name: '&6Magma', Vex Name: '&bVex'}\n", count, percent);
	}
	
	File data(String name){
		return new File(dir, "plugins/MobSurprise/" + name);
	}
	
	/**
	 * A null config leaves the folder empty, so the plug-in has to provide one. The config must be
	 * on disk before load, because load enables the plug-in at once.
	 */
	void start(String config, String... lines) throws Exception {
		if(config != null){
			data("").mkdirs();
			Files.write(data("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		server = new Server(dir);
		server.load(getClass().getClassLoader());
		run(lines);
	}
	
	void run(String... lines){
		for(String line : lines){
			server.command(line);
		}
	}
	
	File playerFile(String player){
		// Uses the stub Player's name-based UUID, which is the one the plug-in sees for that
		// player. The world argument plays no part in it.
		return data("Player Data/" + new Player(player, null).getUniqueId() + ".yml");
	}
	
	YamlConfiguration counts(String player){
		return YamlConfiguration.loadConfiguration(playerFile(player));
	}
	
	List<LivingEntity> mobs(String world){
		return server.getWorld(world).getEntities();
	}
	
	/**
	 * Health and maximum health are checked against the same value, so a raised maximum must come
	 * with raised health.
	 */
	void assertMob(LivingEntity mob, EntityType type, String name, double health){
		assertEquals(type, mob.getType());
		assertEquals(name, mob.getCustomName());
		assertEquals(health, mob.getHealth());
		assertEquals(health, mob.getMaxHealth());
	}
	
	@AfterEach
	void stop(){
		server.stop();
	}
	
	@Test
	void enableCopiesBundledConfigAndRegistersListeners() throws Exception {
		start(null, "join Alice");
		assertArrayEquals(Files.readAllBytes(BUNDLED.toPath()), Files.readAllBytes(data("config.yml").toPath()));
		assertTrue(data("Player Data").isDirectory());
		// Alice is still online here, so the file must already exist after the join.
		assertEquals(0, counts("Alice").get("Stone"));
	}
	
	@Test
	void missingConfigPathsGetBundledValues() throws Exception {
		start("Cobblestone: {Mob Count: 7}\n");
		YamlConfiguration bundled = YamlConfiguration.loadConfiguration(BUNDLED);
		YamlConfiguration onDisk = YamlConfiguration.loadConfiguration(data("config.yml"));
		assertEquals(7, onDisk.get("Cobblestone.Mob Count"));
		// These paths are missing from the written config, so they must be filled from the bundled
		// file while the 7 stays.
		for(String path : new String[] {"Stone.Block Change Count", "Cobblestone.Mob Percentage", "Chorus Fruit.Endermite Name", "Magma/Soulsand.Vex Name"}){
			assertEquals(bundled.get(path), onDisk.get(path), path);
		}
	}
	
	@Test
	void joinCreatesZeroCountsAndLoadsReturningPlayers() throws Exception {
		start(config(1, 0), "join Alice");
		for(String key : new String[] {"Stone", "Cobblestone", "Chorus Blocks", "Magma Block", "Soul Sand"}){
			assertEquals(0, counts("Alice").get(key), key);
		}
		Files.write(playerFile("Bob").toPath(), "Stone: 5\nSoul Sand: 3\n".getBytes(StandardCharsets.UTF_8));
		// The expected Stone count is 5 from the file plus one for each break, so 7. This holds
		// only if the count survives the reload.
		run("join Bob", "break Bob world 0 60 0 STONE", "reload", "break Bob world 0 60 0 STONE", "quit Bob");
		assertEquals(7, counts("Bob").getInt("Stone"));
		assertEquals(3, counts("Bob").getInt("Soul Sand"));
	}
	
	@Test
	void kickThenQuitWritesCountsOnce() throws Exception {
		// Kick sends a kick event and then a quit event, yet each counter must read 1.
		start(config(5, 0), "join Alice", "break Alice world 0 70 0 COBBLESTONE", "break Alice world_nether 0 70 0 MAGMA", "kick Alice");
		assertEquals(1, counts("Alice").get("Cobblestone"));
		assertEquals(1, counts("Alice").get("Magma Block"));
		assertEquals(0, counts("Alice").get("Stone"));
	}
	
	@Test
	void stoneSpawnsSilverfishAndInfestsStone() throws Exception {
		start(config(1, 100), "join Alice", "break Alice world 0 60 0 STONE");
		assertEquals(1, mobs("world").size());
		assertEquals(EntityType.SILVERFISH, mobs("world").get(0).getType());
		assertEquals("0 60 0", mobs("world").get(0).getLocation().toString());
		List<String> changes = server.getWorld("world").changes;
		// y 60 is below 64, so blocks the stub never set read as STONE. Some block other than the
		// broken one must become MONSTER_EGGS.
		assertTrue(changes.contains("0 60 0 STONE -> AIR"));
		assertTrue(changes.stream().anyMatch(change -> change.endsWith("STONE -> MONSTER_EGGS")));
		// The new server reuses the folder, so the Stone count written by this stop is reloaded
		// and becomes 2. The new worlds hold no mobs.
		server.stop();
		start(config(1, 0), "join Alice", "break Alice world 0 60 0 STONE", "quit Alice");
		assertTrue(mobs("world").isEmpty());
		assertEquals(2, counts("Alice").get("Stone"));
	}
	
	@Test
	void cobblestoneSpawnsSilverfish() throws Exception {
		start(config(1, 100), "join Alice", "break Alice world 0 70 0 COBBLESTONE");
		assertEquals(EntityType.SILVERFISH, mobs("world").get(0).getType());
	}
	
	@Test
	void chorusSpawnsNamedEndermiteByWorldAndEndSettings() throws Exception {
		// Only the end count becomes 2. One overworld break gives one endermite, and two end
		// breaks give exactly one.
		start(config(1, 100).replace("Mob End Count: 1", "Mob End Count: 2"), "join Alice", "break Alice world 0 70 0 CHORUS_FLOWER",
				"break Alice world_the_end 0 70 0 CHORUS_PLANT", "break Alice world_the_end 0 70 0 CHORUS_PLANT");
		assertMob(mobs("world").get(0), EntityType.ENDERMITE, "\u00a75Mite", 8);
		assertEquals(1, mobs("world_the_end").size());
		assertMob(mobs("world_the_end").get(0), EntityType.ENDERMITE, "\u00a75Mite", 8);
	}
	
	@Test
	void magmaSpawnsStrongerMagmaCubeInNetherOnly() throws Exception {
		start(config(1, 100), "join Alice", "break Alice world_nether 0 70 0 MAGMA", "break Alice world 0 70 0 MAGMA", "quit Alice");
		// The stub gives a magma cube 4 health, so 14 shows both values were raised. The overworld
		// break spawns nothing but still counts, giving 2.
		assertMob(mobs("world_nether").get(0), EntityType.MAGMA_CUBE, "\u00a76Magma", 14);
		assertTrue(mobs("world").isEmpty());
		assertEquals(2, counts("Alice").get("Magma Block"));
	}
	
	@Test
	void soulSandSpawnsVexWithGhastTear() throws Exception {
		start(config(1, 100), "join Alice", "break Alice world_nether 0 70 0 SOUL_SAND");
		// The vex's stub base health is 14, so 16 means both values were raised.
		assertMob(mobs("world_nether").get(0), EntityType.VEX, "\u00a7bVex", 16);
		assertEquals(Material.GHAST_TEAR, mobs("world_nether").get(0).getEquipment().getItemInHand().getType());
	}
	
	@Test
	void cancelledBreakSpawnsNoMob() throws Exception {
		start(config(1, 100), "join Alice", "break Alice world 0 70 0 COBBLESTONE cancelled");
		assertTrue(mobs("world").isEmpty());
	}
	
	@Test
	void stopWritesEveryOnlinePlayer() throws Exception {
		start(config(5, 0), "join Alice", "join Bob", "break Alice world 0 60 0 STONE", "break Bob world 0 70 0 SOUL_SAND");
		// Neither player quits, so the counts reach the files only through the disable on stop.
		server.stop();
		assertEquals(1, counts("Alice").get("Stone"));
		assertEquals(1, counts("Bob").get("Soul Sand"));
	}
}
