// Stand-in of the server's console, written for this project's start.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Starts the stand-in server with its plugins folder in the working folder, loads the plugin jar
 * named on the command line and takes chat lines from standard input: "Alex: text" is Alex's chat,
 * any other line Steve's. The clock follows the time since the start, at 20 ticks a second.
 */
public final class Console {

	private Console() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: Console <plugin jar>");
			System.exit(2);
		}
		Server server = new Server(new File("plugins"), System.out);
		World world = server.createWorld("world");
		world.setStorm(true);
		Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
		steve.setOp(true);
		Player alex = new Player("Alex", new Location(world, 0.5, 64, 5.5));
		alex.setItemInHand(new ItemStack(Material.DIAMOND_SWORD, 1));
		new LivingEntity("Zombie", new Location(world, 3.5, 64, 3.5));
		server.loadPlugin(new File(args[0]));
		server.log("Steve (op) at 0.5 64 0.5 looks along +z at Alex (no permissions) at 0.5 64 5.5;"
				+ " a zombie stands at 3.5 64 3.5. Type chat lines; \"Alex: text\" is Alex's.");

		long start = System.nanoTime();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			long tick = (System.nanoTime() - start) / 50_000_000L;
			server.getScheduler().advance(tick - server.getScheduler().getCurrentTick());
			if (line.startsWith("Alex: ")) {
				server.chat(alex, line.substring("Alex: ".length()));
			} else {
				server.chat(steve, line);
			}
			Map<Particle, Integer> drawn = new EnumMap<>(Particle.class);
			for (World.SpawnedParticle particle : world.getParticles()) {
				drawn.merge(particle.particle(), particle.count(), Integer::sum);
			}
			world.getParticles().clear();
			drawn.forEach((particle, count) -> server.log("particles drawn: " + count + " " + particle));
		}
	}
}
