// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {

	default void onEnable() {
	}

	default boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
