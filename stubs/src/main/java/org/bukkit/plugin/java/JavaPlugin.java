// Bukkit API stand-in: reads plugin.yml from the plugin's own jar, keeps its data in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.*;

public abstract class JavaPlugin {

	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final File configFile = new File("plugins/" + description.getName(), "config.yml");
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** Null for a command that plugin.yml doesn't declare. */
	public PluginCommand getCommand(String name) {
		return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, key -> new PluginCommand()) : null;
	}

	/** Copies the jar's config.yml, only when it is missing. */
	public void saveDefaultConfig() {
		if (configFile.exists()) return;
		configFile.getParentFile().mkdirs();
		try (InputStream stream = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(stream, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// This throws if the file is missing and adds no defaults, where Bukkit loads an empty
		// configuration and sets the jar's config.yml as its defaults.
		try (Reader reader = new FileReader(configFile)) {
			config = new FileConfiguration(new Yaml().load(reader));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(configFile)) {
			new Yaml(options).dump(getConfig().values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
