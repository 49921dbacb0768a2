package main.dartanman.skyrimshouts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the built plugin into the stand-in server as the server does, in a world where Steve (op)
 * looks along +z at Alex (no permissions, holding a sword) five blocks away, and a zombie stands
 * off the line.
 */
abstract class ServerTest {

	@TempDir
	File folder;
	Server server;
	World world;
	Player steve, alex;
	LivingEntity zombie;
	Main plugin;

	@BeforeEach
	void start() throws Exception {
		server = new Server(new File(folder, "plugins"), new PrintStream(OutputStream.nullOutputStream()));
		world = server.createWorld("world");
		steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
		steve.setOp(true);
		alex = new Player("Alex", new Location(world, 0.5, 64, 5.5));
		alex.setItemInHand(new ItemStack(Material.DIAMOND_SWORD, 1));
		zombie = new LivingEntity("Zombie", new Location(world, 3.5, 64, 3.5));
		plugin = (Main) server.loadPlugin(new File("target/classes"));
	}

	File dataFolderConfig() {
		return new File(folder, "plugins/Shouts/config.yml");
	}

	void ticks(long ticks) {
		server.getScheduler().advance(ticks);
	}

	/** Asserts that particles of the kind, and only they, were drawn from Steve's eyes outwards along +z. */
	void assertLineFromSteve(Particle kind) {
		List<World.SpawnedParticle> drawn = world.getParticles();
		assertFalse(drawn.isEmpty());
		double z = steve.getEyeLocation().getZ();
		for (World.SpawnedParticle particle : drawn) {
			assertEquals(kind, particle.particle());
			assertEquals(steve.getEyeLocation().getX(), particle.location().getX(), 1e-9);
			assertEquals(steve.getEyeLocation().getY(), particle.location().getY(), 1e-9);
			assertTrue(particle.location().getZ() > z);
			z = particle.location().getZ();
		}
		drawn.clear();
	}
}
