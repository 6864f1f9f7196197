package org.bukkit;

/** Stand-in for the Bukkit API: the materials that MobSurprise uses. */
public enum Material {
	AIR, STONE, COBBLESTONE, CHORUS_FLOWER, CHORUS_PLANT, MAGMA, SOUL_SAND, MONSTER_EGGS, GHAST_TEAR
}
