package main.dartanman.skyrimshouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.dartanman.skyrimshouts.shouts.*;
import main.dartanman.skyrimshouts.utils.Particles;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, which the server loads through plugin.yml. It holds the state that the
 * shouts share and registers every shout's listener.
 */
public class Main extends JavaPlugin {

	// Player name to "cooldown" or "NoCooldown", shared by every shout.
	public HashMap<String, String> cooldown = new HashMap<String, String>();
	// Player name to "ethereal" or "NotEthereal".
	public HashMap<String, String> ethereal = new HashMap<String, String>();
	// Names of the players that a Liz shout holds frozen.
	public List<String> frozen = new ArrayList<String>();

	// Reach of the shouts in blocks: each family reaches further with its words.
	public int range = 20;
	public int range2 = 30;
	public int range3 = 40;
	public int range4 = 15;
	public int range5 = 10;
	public int range6 = 25;
	public int range7 = 50;
	public int range8 = 100;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		Particles pUtil = new Particles();
		Listener[] shouts = {
				new Feim(this, pUtil), new FeimZii(this, pUtil), new FeimZiiGron(this, pUtil),
				new Fo(this, pUtil), new FoKrah(this, pUtil), new FoKrahDiin(this, pUtil),
				new Krii(this, pUtil), new KriiLun(this, pUtil), new KriiLunAus(this, pUtil),
				new Laas(this), new LaasYah(this), new LaasYahNir(this),
				new Liz(this, pUtil), new LizSlen(this, pUtil), new LizSlenNus(this, pUtil),
				new Lok(this), new LokVah(this), new LokVahKoor(this),
				new TiidKloUi(this),
				new Wuld(this), new WuldNah(this), new WuldNahKest(this),
				new Yol(this, pUtil), new YolToor(this, pUtil), new YolToorShul(this, pUtil),
				new Zul(this), new ZulMey(this), new ZulMeyGut(this),
				new Zun(this, pUtil), new ZunHaal(this, pUtil), new ZunHaalViik(this, pUtil) };
		for (Listener shout : shouts) {
			getServer().getPluginManager().registerEvents(shout, this);
		}
	}

	/**
	 * The config.yml string at the path, such as "ReplaceWords.Fo".
	 */
	public String getString(String path) {
		return getConfig().getString(path);
	}

}
