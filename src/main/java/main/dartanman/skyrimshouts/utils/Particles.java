package main.dartanman.skyrimshouts.utils;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Draws the shouts' particles: lines from a player's eyes along the view, and helixes around a
 * player.
 */
public class Particles {

	// How far a line reaches from the eyes, and the gap between its particles, in blocks.
	private static final double LINE_LENGTH = 10;
	private static final double LINE_STEP = 0.5;
	// The helix's radius, the height it climbs each turn, and the particles drawn each turn.
	private static final double HELIX_RADIUS = 1;
	private static final double HELIX_RISE = 0.7;
	private static final int HELIX_POINTS = 16;

	public void iceLineFromPlayer(Player player) {
		lineFromPlayer(player, Particle.SNOWBALL);
	}

	public void flameLineFromPlayer(Player player) {
		lineFromPlayer(player, Particle.FLAME);
	}

	public void poisonLineFromPlayer(Player player) {
		lineFromPlayer(player, Particle.SLIME);
	}

	public void forceLineFromPlayer(Player player) {
		lineFromPlayer(player, Particle.CLOUD);
	}

	public void createEthereal1HelixAroundPlayer(Player player) {
		helixAroundPlayer(player, 1);
	}

	public void createEthereal2HelixAroundPlayer(Player player) {
		helixAroundPlayer(player, 2);
	}

	public void createEthereal3HelixAroundPlayer(Player player) {
		helixAroundPlayer(player, 3);
	}

	private void lineFromPlayer(Player player, Particle particle) {
		Location eye = player.getEyeLocation();
		Vector direction = eye.getDirection();
		World world = player.getWorld();
		for (double d = LINE_STEP; d <= LINE_LENGTH; d += LINE_STEP) {
			world.spawnParticle(particle, new Location(world, eye.getX() + direction.getX() * d,
					eye.getY() + direction.getY() * d, eye.getZ() + direction.getZ() * d), 1);
		}
	}

	// Climbs from the player's feet, one turn for each level.
	private void helixAroundPlayer(Player player, int turns) {
		Location feet = player.getLocation();
		World world = player.getWorld();
		for (int i = 0; i < turns * HELIX_POINTS; i++) {
			double angle = 2 * Math.PI * i / HELIX_POINTS;
			world.spawnParticle(Particle.SPELL_WITCH, new Location(world, feet.getX() + HELIX_RADIUS * Math.cos(angle),
					feet.getY() + HELIX_RISE * i / HELIX_POINTS, feet.getZ() + HELIX_RADIUS * Math.sin(angle)), 1);
		}
	}

}
