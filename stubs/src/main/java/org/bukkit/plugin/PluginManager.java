package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for the Bukkit API: hands each event to the registered @EventHandler methods that take it. */
public class PluginManager {
	
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> methods = new ArrayList<>();
	
	public void registerEvents(Listener listener, Plugin plugin){
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class)){
				listeners.add(listener);
				methods.add(method);
			}
		}
	}
	
	/**
	 * Handlers run in registration order, ignoring the EventPriority that Bukkit uses to order
	 * them.
	 */
	public void callEvent(Object event){
		for(int i = 0; i < methods.size(); i++){
			if(methods.get(i).getParameterTypes()[0].isInstance(event)){
				try{
					methods.get(i).invoke(listeners.get(i), event);
				}catch(ReflectiveOperationException e){
					Bukkit.getServer().getLogger().severe("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
				}
			}
		}
	}
}
