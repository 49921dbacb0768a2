// Stand-in of the server API, written from the calls that this project makes.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, found by dotted paths of keys. */
public class FileConfiguration {

	private final Map<?, ?> root;

	private FileConfiguration(Map<?, ?> root) {
		this.root = root == null ? Map.of() : root;
	}

	/** Reads the file; one that does not exist gives an empty configuration. */
	public static FileConfiguration load(File file) {
		if (!file.exists()) {
			return new FileConfiguration(null);
		}
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return new FileConfiguration(new Yaml().load(reader));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The value at the path as a string, or null where there is none. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	/** The number at the path, or 0 where there is none. */
	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	private Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map<?, ?> map)) {
				return null;
			}
			node = map.get(key);
		}
		return node;
	}
}
