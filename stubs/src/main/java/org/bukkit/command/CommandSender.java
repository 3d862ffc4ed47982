// Bukkit API stand-in: prints and keeps every message it receives.
package org.bukkit.command;

import java.util.*;

public class CommandSender {

	public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private final String name;
	private final Set<String> permissions; // null: all

	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * This ignores operator status and plugin.yml permission defaults, unlike Bukkit.
	 */
	public boolean hasPermission(String name) {
		return permissions == null || permissions.contains(name);
	}
}
