// Bukkit API stand-in, backed by stub.Server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import stub.Server;

public final class Bukkit {

	public static PluginManager getPluginManager() {
		return Server.current.pluginManager;
	}

	/** To every online player and the console. */
	public static int broadcastMessage(String message) {
		for (Player player : Server.current.players.values()) player.sendMessage(message);
		Server.current.console.sendMessage(message);
		return Server.current.players.size() + 1;
	}
}
