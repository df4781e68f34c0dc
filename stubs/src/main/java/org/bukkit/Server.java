// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

	/** Every player who has been seen, online or not. */
	public final List<Player> players = new ArrayList<>();
	/** Command name to the plug-in whose plugin.yml names it. */
	public final Map<String, Plugin> commands = new HashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	/** The lines the server ran itself, kept for tests. */
	public final List<String> dispatched = new ArrayList<>();
	public final List<String> consoleMessages = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private long ticks;

	final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
			consoleMessages.add(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Player getPlayer(String name) {
		return players.stream().filter(p -> p.isOnline() && p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public Player getPlayer(UUID id) {
		return players.stream().filter(p -> p.isOnline() && p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/**
	 * An unknown command is printed, recorded and gives true; Bukkit tells the sender and gives
	 * false.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String name = words[0].toLowerCase();
		Plugin plugin = commands.get(name);
		if (plugin == null) {
			System.out.println("Server runs: " + line);
			return dispatched.add(line);
		}
		return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public long getTicks() {
		return ticks;
	}

	/** Lets that many ticks pass, running each task when it is due. */
	public void tick(long count) {
		for (long i = 0; i < count; i++) {
			ticks++;
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				task.tick(ticks);
			}
		}
	}
}
