// Bukkit API stand-in: plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

	private final Map<String, Object> values;

	/**
	 * A missing name, version or main reads as "null" here, where Bukkit rejects such a file.
	 */
	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(values.get("name"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	public Map<?, ?> getCommands() {
		return (Map<?, ?>) values.getOrDefault("commands", Collections.emptyMap());
	}
}
