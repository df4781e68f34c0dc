// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	/** The loaded plug-ins by the name in their plugin.yml. */
	public final Map<String, Plugin> plugins = new HashMap<>();
	/** Each handler as {plugin, listener, method}. */
	private final List<Object[]> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] {plugin, listener, method});
			}
		}
	}

	/** The host's call: runs every handler whose parameter type fits the event. */
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				method.invoke(handler[1], event);
			}
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugin(Plugin plugin) {
		Server server = Bukkit.getServer();
		handlers.removeIf(handler -> handler[0] == plugin);
		server.tasks.removeIf(task -> task.getOwner() == plugin);
		server.commands.values().removeIf(owner -> owner == plugin);
	}
}
