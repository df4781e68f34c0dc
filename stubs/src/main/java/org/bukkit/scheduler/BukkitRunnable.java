// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private Plugin owner;
	private long next;
	private long period;

	/** Runs this task after delay ticks, then every period ticks. */
	public BukkitRunnable runTaskTimer(Plugin plugin, long delay, long period) {
		Server server = Bukkit.getServer();
		this.owner = plugin;
		this.next = server.getTicks() + delay;
		this.period = period;
		server.tasks.add(this);
		return this;
	}

	public Plugin getOwner() {
		return owner;
	}

	/** The server's clock: runs this task when it is due at that tick. */
	public void tick(long now) {
		if (now >= next) {
			next = now + period;
			run();
		}
	}
}
