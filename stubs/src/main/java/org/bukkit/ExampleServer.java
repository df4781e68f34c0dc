// The example server: a plain stand-in for a Minecraft server hosting plug-ins, with Vault and its economy;
// it is neither of them. It reads typed lines (see the README) until input ends.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class ExampleServer {

	public final Server server = new Server();
	private final Map<UUID, Double> balances = new HashMap<>();
	public final Sign sign = new Sign();

	/** A new server, made the one Bukkit serves; with vault, Vault and its economy are registered. */
	public ExampleServer(boolean vault) {
		Bukkit.setServer(server);
		if (vault) {
			server.getPluginManager().plugins.put("Vault", new Plugin() {});
			server.getServicesManager().register(Economy.class, new Economy() {
				public double getBalance(OfflinePlayer player) {
					return balances.getOrDefault(player.getUniqueId(), 0.0);
				}

				public void withdrawPlayer(OfflinePlayer player, double amount) {
					balances.merge(player.getUniqueId(), -amount, Double::sum);
				}
			});
		}
	}

	public static void main(String[] args) throws Exception {
		ExampleServer host = new ExampleServer(true);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			host.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			host.type(line);
		}
	}

	/** Loads the plug-in whose plugin.yml the loader holds: its commands, its main class, then onEnable. */
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		FileConfiguration description = YamlConfiguration.load(loader.getResourceAsStream("plugin.yml"));
		Plugin plugin = (Plugin) loader.loadClass(description.getString("main")).newInstance();
		server.getPluginManager().plugins.put(description.getString("name"), plugin);
		Object commands = description.get("commands");
		if (commands instanceof Map) {
			for (Object name : ((Map<?, ?>) commands).keySet()) {
				server.commands.put(name.toString().toLowerCase(), plugin);
			}
		}
		plugin.onEnable();
	}

	/** The player of that name, online or not; one who was never seen is made. */
	public Player player(String name) {
		for (Player player : server.players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		Player player = new Player(name);
		server.players.add(player);
		return player;
	}

	/** Does what one typed line says; an exception is printed and the server goes on. */
	public void type(String line) {
		String[] words = line.trim().split(" ", 3);
		try {
			switch (words[0]) {
			case "join":
				player(words[1]).online = true;
				server.getPluginManager().callEvent(new PlayerJoinEvent(player(words[1])));
				break;
			case "quit":
				player(words[1]).online = false;
				break;
			case "op":
				player(words[1]).op = true;
				break;
			case "money":
				balances.merge(player(words[1]).getUniqueId(), Double.valueOf(words[2]), Double::sum);
				break;
			case "kill":
				server.getPluginManager().callEvent(new EntityDeathEvent(new LivingEntity(words[2], server.getPlayer(words[1]))));
				break;
			case "sign":
				SignChangeEvent event = new SignChangeEvent(server.getPlayer(words[1]), Arrays.copyOf(words[2].split("\\|", -1), 4));
				server.getPluginManager().callEvent(event);
				for (int i = 0; i < 4 && !event.isCancelled(); i++) {
					sign.setLine(i, event.getLine(i) == null ? "" : event.getLine(i));
				}
				break;
			case "click":
				server.getPluginManager().callEvent(new PlayerInteractEvent(server.getPlayer(words[1]), Action.RIGHT_CLICK_BLOCK, new Block(sign)));
				break;
			case "wait":
				server.tick(20 * Long.parseLong(words[1]));
				break;
			default:
				if (line.startsWith("/")) {
					server.dispatchCommand(server.console, line.substring(1));
				} else if (words.length > 1 && words[1].startsWith("/")) {
					server.dispatchCommand(server.getPlayer(words[0]), line.substring(line.indexOf('/') + 1));
				} else {
					System.out.println("Unknown line: " + line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}
}
