// Bukkit API stand-in: players are equal by name, as real ones are by UUID.
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Player && ((Player) other).getName().equals(getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}
}
