// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.block;

/** The block cell whose lowest corner is at x, y, z. */
public class Block {

	private final int x, y, z;

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
