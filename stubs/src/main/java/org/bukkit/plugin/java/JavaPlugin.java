// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** The base of a plugin's main class, which the server creates from plugin.yml. */
public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	/** The data folder's config.yml, read once. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = FileConfiguration.load(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	/** Copies the plugin's own config.yml into the data folder when it is not there yet. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Creates the main class that plugin.yml in source (a jar or a classes folder) names, with the
	 * data folder pluginsFolder/name.
	 */
	public static JavaPlugin load(Server server, File source, File pluginsFolder)
			throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null) {
			throw new FileNotFoundException(source + " holds no plugin.yml");
		}
		Map<String, Object> fields;
		try (InputStream in = description.openStream()) {
			fields = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) fields.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.dataFolder = new File(pluginsFolder, (String) fields.get("name"));
		return plugin;
	}
}
