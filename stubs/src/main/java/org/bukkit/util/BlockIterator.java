// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/**
 * Each block that the line from an entity's eyes along its view crosses, in order, until the line
 * has gone maxDistance blocks.
 */
public class BlockIterator implements Iterator<Block> {

	private final int maxDistance;
	private final int[] block = new int[3];
	private final int[] step = new int[3];
	/** Along the line, how far the next boundary on each axis is, and the gap between boundaries. */
	private final double[] nextBoundary = new double[3];
	private final double[] boundaryGap = new double[3];
	/** How far along the line the current block is entered. */
	private double distance;

	public BlockIterator(LivingEntity entity, int maxDistance) {
		this.maxDistance = maxDistance;
		Location eye = entity.getEyeLocation();
		Vector direction = eye.getDirection();
		double[] origin = { eye.getX(), eye.getY(), eye.getZ() };
		double[] along = { direction.getX(), direction.getY(), direction.getZ() };
		for (int i = 0; i < 3; i++) {
			block[i] = (int) Math.floor(origin[i]);
			step[i] = along[i] > 0 ? 1 : -1;
			boundaryGap[i] = along[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / along[i]);
			double toBoundary = along[i] > 0 ? block[i] + 1 - origin[i] : origin[i] - block[i];
			nextBoundary[i] = along[i] == 0 ? Double.POSITIVE_INFINITY : toBoundary * boundaryGap[i];
		}
	}

	@Override
	public boolean hasNext() {
		return distance <= maxDistance;
	}

	@Override
	public Block next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		Block current = new Block(block[0], block[1], block[2]);
		int axis = 0;
		for (int i = 1; i < 3; i++) {
			if (nextBoundary[i] < nextBoundary[axis]) {
				axis = i;
			}
		}
		distance = nextBoundary[axis];
		block[axis] += step[axis];
		nextBoundary[axis] += boundaryGap[axis];
		return current;
	}
}
