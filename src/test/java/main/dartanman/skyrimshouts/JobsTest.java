/*
 * Drives each shout family through chat from Steve and checks its effects on Alex, the zombie, the
 * world and the plugin's shared state. Each test gets a freshly loaded plugin and world from
 * ServerTest. server.chat runs the shout before returning, and ticks advances the scheduler, so
 * timed effects are checked one tick before their end and again at it. Steve is op and holds every
 * permission, including the one that skips the cooldown, which lets a test fire shout after shout.
 */
package main.dartanman.skyrimshouts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import main.dartanman.skyrimshouts.events.custom.PlayerShoutEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** One test for each of the plugin's jobs, through the listeners that Main registers. */
class JobsTest extends ServerTest {

	@Test
	void startSavesConfigAndRegistersEveryShoutWithOneParticles() throws Exception {
		assertTrue(dataFolderConfig().isFile());
		// Handler lists are static, which is why Server's constructor unregisters them all. A
		// listener may sit on the sync or the async chat event, so both lists are merged.
		List<RegisteredListener> registered = new ArrayList<>(PlayerChatEvent.getHandlerList().getRegisteredListeners());
		registered.addAll(AsyncPlayerChatEvent.getHandlerList().getRegisteredListeners());
		// Counts distinct classes, not registrations, so a listener with several handlers counts
		// once; 31 matches the entries in Main's array.
		assertEquals(31, registered.stream().map(r -> r.listener().getClass()).distinct().count());
		Set<Object> particles = new HashSet<>();
		for (RegisteredListener r : registered) {
			// getFields sees only public fields, so the check needs a public pUtil field.
			// Particles keeps identity equality, so the set ends at size 1 only when every such
			// field holds the same instance.
			for (var field : r.listener().getClass().getFields()) {
				if (field.getName().equals("pUtil")) {
					particles.add(field.get(r.listener()));
				}
			}
		}
		assertEquals(1, particles.size());
	}

	@Test
	void etherealResistsDamageAndDrawsAHelixOfItsLevel() {
		String[] shouts = { "feim", "feim zii", "feimziigron" };
		int[] lengths = { 160, 260, 360 };
		for (int level = 1; level <= 3; level++) {
			server.chat(steve, shouts[level - 1]);
			assertEquals("ethereal", plugin.ethereal.get("Steve"));
			assertTrue(steve.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE));
			assertTrue(world.getParticles().stream().allMatch(p -> p.particle() == Particle.SPELL_WITCH));
			// Each helix turn draws 16 particles, one turn per level: 16, 32, then 48.
			assertEquals(16 * level, world.getParticles().size());
			world.getParticles().clear();
			// One tick before the length Steve is still ethereal; the next tick ends it and
			// removes the resistance, so each level starts clean.
			ticks(lengths[level - 1] - 1);
			assertEquals("ethereal", plugin.ethereal.get("Steve"));
			ticks(1);
			assertEquals("NotEthereal", plugin.ethereal.get("Steve"));
			assertFalse(steve.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE));
		}
	}

	/** Each shout slows, poisons or freezes Alex, who is in Steve's line of sight, for its length. */
	private void assertEffectOnAlex(String[] shouts, int[] lengths, PotionEffectType type, Particle line) {
		// The zombie at x 3.5 stands off Steve's line along x 0.5, so it must stay untouched.
		for (int i = 0; i < shouts.length; i++) {
			server.chat(steve, shouts[i]);
			assertTrue(alex.hasPotionEffect(type), shouts[i]);
			assertFalse(zombie.hasPotionEffect(type));
			assertLineFromSteve(line);
			// hasPotionEffect holds only while the end tick is after now, so advancing exactly the
			// length clears Alex for the next shout.
			ticks(lengths[i]);
			assertFalse(alex.hasPotionEffect(type), shouts[i]);
		}
	}

	@Test
	void frostSlowsTheEntityInSight() {
		assertEffectOnAlex(new String[] { "fo", "fo krah", "fokrahdiin" }, new int[] { 100, 200, 300 },
				PotionEffectType.SLOW, Particle.SNOWBALL);
	}

	@Test
	void poisonPoisonsTheEntityInSight() {
		assertEffectOnAlex(new String[] { "krii", "krii lun", "kriilunaus" }, new int[] { 160, 160, 160 },
				PotionEffectType.POISON, Particle.SLIME);
	}

	@Test
	void freezeHoldsAPlayerTargetFrozenForTheEffectsLength() {
		String[] shouts = { "liz", "liz slen", "lizslennus" };
		int[] lengths = { 100, 200, 300 };
		for (int i = 0; i < shouts.length; i++) {
			server.chat(steve, shouts[i]);
			// Freezing shows as slowness plus jump, and the name stays in plugin.frozen until the
			// length's last tick has passed.
			assertTrue(alex.hasPotionEffect(PotionEffectType.SLOW) && alex.hasPotionEffect(PotionEffectType.JUMP));
			assertEquals(List.of("Alex"), plugin.frozen);
			assertLineFromSteve(Particle.SNOWBALL);
			ticks(lengths[i] - 1);
			assertEquals(List.of("Alex"), plugin.frozen);
			ticks(1);
			assertEquals(List.of(), plugin.frozen);
			assertFalse(alex.hasPotionEffect(PotionEffectType.JUMP));
		}
	}

	@Test
	void auraNamesThePlayersWithinTheShoutsReach() {
		// Notch stands 40 blocks out along z and Alex 5. The first word's reach takes in only
		// Alex, the second's Notch too; the zombie is never named.
		new Player("Notch", new Location(world, 0.5, 64, 40.5));
		server.chat(steve, "laas");
		assertEquals(List.of(ChatColor.BLUE + "Nearby Players:", ChatColor.GOLD + "Alex"), steve.getMessages());
		steve.getMessages().clear();
		server.chat(steve, "laasyah");
		assertEquals(List.of(ChatColor.BLUE + "Nearby Players:", ChatColor.GOLD + "Alex", ChatColor.GOLD + "Notch"),
				steve.getMessages());
	}

	@Test
	void clearSkiesStopTheStormUntilRainReturns() {
		String[] shouts = { "lok", "lok vah", "lokvahkoor" };
		// Ticks until rain returns; 0 marks the shout whose rain never comes back, checked over
		// 10,000 ticks.
		int[] rainReturns = { 300, 600, 0 };
		for (int i = 0; i < shouts.length; i++) {
			world.setStorm(true);
			world.setThundering(true);
			server.chat(steve, shouts[i]);
			assertFalse(world.hasStorm() || world.isThundering());
			ticks(rainReturns[i] == 0 ? 10_000 : rainReturns[i] - 1);
			assertFalse(world.hasStorm());
			if (rainReturns[i] != 0) {
				ticks(1);
				// The storm returns at exactly that tick, but without thunder.
				assertTrue(world.hasStorm());
				assertFalse(world.isThundering());
			}
		}
	}

	@Test
	void slowTimeSlowsEveryoneNearbyAndSpeedsTheShouter() {
		server.chat(steve, "Tiid Klo Ui");
		assertTrue(alex.hasPotionEffect(PotionEffectType.SLOW));
		// The zombie is slowed though it stands off the line, so this shout reaches nearby
		// entities rather than only the one in sight.
		assertTrue(zombie.hasPotionEffect(PotionEffectType.SLOW));
		assertTrue(steve.hasPotionEffect(PotionEffectType.SPEED));
		assertFalse(steve.hasPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	void dashLaunchesTheShouterAlongTheView() {
		String[] shouts = { "wuld", "wuld nah", "wuldnahkest" };
		int[] speeds = { 3, 5, 8 };
		for (int i = 0; i < shouts.length; i++) {
			server.chat(steve, shouts[i]);
			// At yaw 0 and pitch 0 the direction is (0, 0, 1), so the whole speed lands on z.
			assertEquals(speeds[i], steve.getVelocity().getZ(), 1e-9);
			assertEquals(0, steve.getVelocity().getX(), 1e-9);
		}
	}

	@Test
	void fireSetsTheEntityInSightBurning() {
		String[] shouts = { "yol", "yol toor", "yoltoorshul" };
		int[] fireTicks = { 40, 60, 100 };
		for (int i = 0; i < shouts.length; i++) {
			server.chat(steve, shouts[i]);
			// No ticks pass between shouts, so getFireTicks returns exactly the value set: a later
			// shout replaces the burn instead of adding to it.
			assertEquals(fireTicks[i], alex.getFireTicks());
			assertEquals(0, zombie.getFireTicks());
			assertLineFromSteve(Particle.FLAME);
		}
	}

	@Test
	void throwVoiceTellsThePlayersNearbyButNotTheShouter() {
		for (String shout : new String[] { "zul", "zul mey", "zulmeygut" }) {
			server.chat(steve, shout);
		}
		assertEquals(3, alex.getMessages().stream().filter("You hear a voice nearby"::equals).count());
		assertEquals(List.of(), steve.getMessages());
	}

	@Test
	void disarmDropsThePlayersStackAndPushesTheTarget() {
		server.chat(steve, "zun");
		assertNull(alex.getItemInHand());
		assertEquals(Material.DIAMOND_SWORD, world.getDroppedItems().get(0).getType());
		assertLineFromSteve(Particle.CLOUD);
		// Alex starts at z 5.5 and each push adds along +z: 6.5 after zun, 7.8 after zun haal, 9.8
		// after zunhaalviik, so Alex stays on the line.
		double[] pushes = { 1, 1.3, 2 };
		double z = 5.5;
		for (int i = 0; i < pushes.length; i++) {
			if (i > 0) {
				server.chat(steve, i == 1 ? "zun haal" : "zunhaalviik");
			}
			z += pushes[i];
			assertEquals(z, alex.getLocation().getZ(), 1e-9);
			assertEquals(0.5, alex.getLocation().getX(), 1e-9);
		}
	}

	/**
	 * Keeps the last shout event it hears; tests reset heard to null before a shout so that a
	 * stale event cannot pass.
	 */
	public static class ShoutWatcher implements Listener {
		PlayerShoutEvent heard;

		@EventHandler
		public void onShout(PlayerShoutEvent event) {
			heard = event;
		}
	}

	@Test
	void otherPluginsHearTheShoutEvent() {
		ShoutWatcher watcher = new ShoutWatcher();
		Bukkit.getPluginManager().registerEvents(watcher, plugin);
		server.chat(steve, "fo krah");
		assertSame(steve, watcher.heard.getPlayer());
		assertSame(alex, watcher.heard.getTarget());
		// getShout gives the last word and getFullShout the words joined, both lower case, from
		// the chat text fo krah.
		assertEquals("krah", watcher.heard.getShout());
		assertEquals("fokrah", watcher.heard.getFullShout());
	}
}
