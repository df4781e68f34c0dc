// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.event;

public interface Listener {
}
