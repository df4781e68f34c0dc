// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
