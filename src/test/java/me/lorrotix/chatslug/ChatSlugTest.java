package me.lorrotix.chatslug;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stub.Server;

/** Runs ChatSlug as the stand-in server enables it, in target/. */
class ChatSlugTest {

	static final File CONFIG = new File("plugins/ChatSlug/config.yml");
	static final String WARN = "§cPlease wait §e3s §cbefore chatting again.";

	Server server;
	ChatSlug plugin;

	@BeforeEach
	void enable() throws Exception {
		CONFIG.delete();
		server = new Server();
		plugin = (ChatSlug) server.enable(getClass().getClassLoader());
	}

	List<String> join(String line) throws Exception {
		server.console("join " + line);
		return server.players.get(line.split(" ")[0]).messages;
	}

	@Test
	void enableWritesTheDefaultConfig() {
		assertTrue(CONFIG.isFile());
	}

	@Test
	void secondMessageWithinTheDelayIsWithheldUntilItPasses() throws Exception {
		final List<String> alice = join("alice");
		final List<String> bob = join("bob");
		server.console("chatslug toggle");
		server.console("chat alice one");
		server.console("chat alice two");
		assertEquals(WARN, alice.get(alice.size() - 1));
		assertEquals("<alice> one", bob.get(bob.size() - 1));

		Thread.sleep(3100);
		server.console("chat alice three");
		assertEquals("<alice> three", bob.get(bob.size() - 1));
	}

	@Test
	void delayHoldsBackNoBypassNothingWhileOffNoCancelledMessageAndRestartsOnRejoin() throws Exception {
		final List<String> alice = join("alice chatslug.bypass");
		join("bob");
		server.console("chat bob off one");
		server.console("chat bob off two");
		server.console("chatslug toggle");
		server.console("chat alice bypass one");
		server.console("chat alice bypass two");

		final Player bob = server.players.get("bob");
		final AsyncPlayerChatEvent cancelled = new AsyncPlayerChatEvent(bob, new HashSet<>(server.players.values()));
		cancelled.setCancelled(true);
		server.pluginManager.callEvent(cancelled);
		server.console("chat bob after cancelled");

		server.console("quit bob");
		join("bob");
		server.console("chat bob after rejoin");
		assertTrue(alice.containsAll(java.util.Arrays.asList("<bob> off two", "<alice> bypass two", "<bob> after cancelled", "<bob> after rejoin")));
		assertFalse(alice.contains(WARN));
	}
}
