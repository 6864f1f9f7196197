package org.bukkit;

/** Stand-in for the Bukkit API: the colour codes that MobSurprise uses. */
public enum ChatColor {
	RED;
	
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
	
	@Override
	public String toString(){
		return "\u00a7c";
	}
	
	/** Turns altColorChar before a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String text){
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++){
			if(chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0){
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
