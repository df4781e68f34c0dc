// Stand-in for the Bukkit API of a Minecraft server, written for InTime; it is not Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values under dotted paths ("a.b" is key b of section a), read from and written to YAML. */
public class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * deep is ignored and only top-level keys come back, unlike Bukkit, where true also lists
	 * every nested path.
	 */
	public Set<String> getKeys(boolean deep) {
		return root.keySet();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		return list(path).stream().map(String::valueOf).collect(Collectors.toList());
	}

	/**
	 * A value that is not an integer throws NumberFormatException here, while Bukkit skips it.
	 */
	public List<Integer> getIntegerList(String path) {
		return list(path).stream().map(value -> Integer.valueOf(value.toString())).collect(Collectors.toList());
	}

	private List<?> list(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : Collections.emptyList();
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public FileConfiguration options() {
		return this;
	}

	/** With true, the defaults' top-level values are copied in where this has none. */
	public void copyDefaults(boolean copy) {
		if (copy && defaults != null) {
			defaults.root.forEach(root::putIfAbsent);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, writer);
		}
	}
}
