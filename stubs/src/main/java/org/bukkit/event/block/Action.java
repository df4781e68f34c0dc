// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
