package org.bukkit.inventory;

/** Stand-in for the Bukkit API: what a mob holds. */
public class EntityEquipment {
	
	private ItemStack itemInHand;
	
	public ItemStack getItemInHand(){
		return itemInHand;
	}
	
	public void setItemInHand(ItemStack item){
		itemInHand = item;
	}
}
