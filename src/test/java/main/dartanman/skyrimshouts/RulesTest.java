/*
 * Checks the rules every shout shares: permission, one shared cooldown, the nocooldown permission,
 * words read from config, and matching of case and spacing. It also covers the branches inside
 * single shouts: a miss, the nearest target, clear skies with no storm, and the dash's pitch
 * limit. Alex holds no permissions, so Alex is the shouter wherever a refusal or the cooldown
 * matters, since Steve as op skips both.
 */
package main.dartanman.skyrimshouts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** The rules that every shout rests on, and the branches of the shouts' own rules. */
class RulesTest extends ServerTest {

	@Test
	void withoutPermissionTheShoutIsRefusedAndItsLineHidden() {
		// chat returns false when the line was cancelled, so a refused shout never shows in chat.
		assertFalse(server.chat(alex, "fo"));
		assertEquals(List.of(ChatColor.RED + "You do not have permission for that shout!"), alex.getMessages());
		assertFalse(steve.hasPotionEffect(PotionEffectType.SLOW));
		assertTrue(world.getParticles().isEmpty());
	}

	@Test
	void oneCooldownBlocksEveryShoutUntilItsSecondsHavePassed() {
		alex.addPermission("skyrim.fo");
		alex.addPermission("skyrim.yol");
		assertTrue(server.chat(alex, "fo"));
		assertFalse(server.chat(alex, "yol"));
		assertEquals(List.of(ChatColor.RED + "You are still on a Shout Cooldown!"), alex.getMessages());
		// Config cooldowns are in seconds, at 20 ticks each; one tick short still refuses, and the
		// next tick allows.
		ticks(plugin.getConfig().getInt("Cooldowns.Fo") * 20L - 1);
		assertFalse(server.chat(alex, "yol"));
		ticks(1);
		assertTrue(server.chat(alex, "yol"));
		// Only the two refusals; the allowed shout sends nothing.
		assertEquals(2, alex.getMessages().size());
	}

	@Test
	void noCooldownPermissionSkipsTheCooldown() {
		alex.addPermission("skyrim.wuld");
		alex.addPermission("skyrim.nocooldown");
		assertTrue(server.chat(alex, "wuld"));
		assertTrue(server.chat(alex, "wuld"));
		assertEquals(List.of(), alex.getMessages());
	}

	@Test
	void theWordsComeFromConfig() throws Exception {
		String config = Files.readString(dataFolderConfig().toPath());
		// start builds a new server in the same temporary folder, so the reloaded plugin reads the
		// edited file.
		Files.writeString(dataFolderConfig().toPath(), config.replace("  Fo: Fo", "  Fo: Brr"));
		start();
		server.chat(steve, "fo");
		assertFalse(alex.hasPotionEffect(PotionEffectType.SLOW));
		server.chat(steve, "BRR");
		assertTrue(alex.hasPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	void wordsMatchJoinedOrSingleSpacedInAnyCase() {
		for (String shout : new String[] { "FoKrah", "FO KRAH" }) {
			server.chat(steve, shout);
			assertTrue(alex.hasPotionEffect(PotionEffectType.SLOW), shout);
			// 200 ticks is fo krah's slow length, so each round starts with Alex unslowed.
			ticks(200);
		}
		// A double space, trailing punctuation or reversed order must not match.
		for (String notTheShout : new String[] { "fo  krah", "fo krah!", "krah fo" }) {
			server.chat(steve, notTheShout);
			assertFalse(alex.hasPotionEffect(PotionEffectType.SLOW), notTheShout);
		}
	}

	@Test
	void aMissTouchesNobodyAndForgetsTheLastTarget() {
		server.chat(steve, "krii");
		ticks(160);
		// Yaw 180 turns Steve to face -z, away from both entities.
		steve.teleport(new Location(world, 0.5, 64, 0.5, 180, 0));
		world.getParticles().clear();
		server.chat(steve, "krii");
		assertFalse(alex.hasPotionEffect(PotionEffectType.POISON));
		assertFalse(zombie.hasPotionEffect(PotionEffectType.POISON));
		assertTrue(world.getParticles().stream().allMatch(p -> p.particle() == Particle.SLIME));
		// A miss still draws the whole line: 10 blocks in 0.5 steps makes 20 particles.
		assertEquals(20, world.getParticles().size());
	}

	@Test
	void aShoutInSightHitsTheNearestEntityInTheLine() {
		JobsTest.ShoutWatcher watcher = new JobsTest.ShoutWatcher();
		Bukkit.getPluginManager().registerEvents(watcher, plugin);
		for (String shout : new String[] { "fo", "fo krah", "fokrahdiin", "krii", "krii lun", "kriilunaus", "liz",
				"liz slen", "lizslennus", "yol", "yol toor", "yoltoorshul", "zun", "zun haal", "zunhaalviik" }) {
			// At z 3.5 the zombie stands between Steve and Alex on the line, so it must be the
			// target.
			zombie.teleport(new Location(world, 0.5, 64, 3.5));
			watcher.heard = null;
			server.chat(steve, shout);
			assertSame(zombie, watcher.heard.getTarget(), shout);
		}
	}

	@Test
	void clearSkiesWithoutAStormSaySo() {
		server.chat(steve, "lok");
		assertEquals(List.of(ChatColor.RED + "It is not storming right now!"), steve.getMessages());
		// 300 ticks is when rain returns after lok clears a storm; with no storm to clear, no rain
		// comes.
		ticks(300);
		assertFalse(world.hasStorm());
	}

	@Test
	void dashLookingUpMoreThan45DegreesStaysPut() {
		steve.teleport(new Location(world, 0.5, 64, 0.5, 0, -46));
		server.chat(steve, "wuld");
		// Looking up more than 45 degrees leaves the velocity at its initial zero.
		assertEquals(0, steve.getVelocity().getZ() + steve.getVelocity().getY());
		steve.teleport(new Location(world, 0.5, 64, 0.5, 0, -44));
		server.chat(steve, "wuld");
		// At pitch -44 the direction is (0, sin 44°, cos 44°), so both parts are positive.
		assertTrue(steve.getVelocity().getY() > 0 && steve.getVelocity().getZ() > 0);
	}
}
