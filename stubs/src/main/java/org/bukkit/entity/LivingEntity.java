// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.entity;

public class LivingEntity {

	private final String name;
	private final Player killer;

	public LivingEntity(String name, Player killer) {
		this.name = name;
		this.killer = killer;
	}

	public String getName() {
		return name;
	}

	public Player getKiller() {
		return killer;
	}
}
