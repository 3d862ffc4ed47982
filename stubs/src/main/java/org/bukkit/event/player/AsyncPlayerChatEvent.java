// Bukkit API stand-in.
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's event, this carries no message text or format.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

	private final Set<Player> recipients;
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player who, Set<Player> players) {
		super(who);
		recipients = players;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
