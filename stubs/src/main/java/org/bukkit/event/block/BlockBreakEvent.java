package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a player breaks a block, possibly cancelled already. */
public class BlockBreakEvent {
	
	private final Block block;
	private final Player player;
	private final boolean cancelled;
	
	public BlockBreakEvent(Block block, Player player, boolean cancelled){
		this.block = block;
		this.player = player;
		this.cancelled = cancelled;
	}
	
	public Block getBlock(){
		return block;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
}
