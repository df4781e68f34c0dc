// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {

	/** What the player was told, kept for tests. */
	public final List<String> messages = new ArrayList<>();
	public boolean op;
	public boolean online;
	private final UUID uuid;

	public Player(String name) {
		super(name, null);
		// Derived from the bare name, unlike a real server's player ids.
		uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getDisplayName() {
		return getName();
	}

	public boolean isOnline() {
		return online;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
		messages.add(message);
	}
}
