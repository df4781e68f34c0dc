// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.block;

public class Block {

	private final BlockState state;

	public Block(BlockState state) {
		this.state = state;
	}

	/**
	 * Hands back the same state each call; Bukkit makes a new snapshot.
	 */
	public BlockState getState() {
		return state;
	}
}
