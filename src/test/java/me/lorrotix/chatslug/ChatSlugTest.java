/*
 * Runs the ChatSlug plugin end to end inside a fresh stub.Server for each test, where console
 * lines join players with given permissions, send chat and run commands, and each test checks the
 * messages that senders recorded. enable deletes the config file first, so each test starts from
 * the file the plugin writes on enable and not from an edited one. join returns the live message
 * list of the player it adds, so lists a test already holds keep filling as later lines run. The
 * update tests send the plugin's requests to a local SpigotApi through the chatslug.update-url
 * system property, and that property stays set for later tests in the same JVM.
 */
package me.lorrotix.chatslug;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import me.lorrotix.chatslug.updater.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stub.Server;
import stub.SpigotApi;

/** Runs ChatSlug as the stand-in server enables it, in target/. */
class ChatSlugTest {

	/**
	 * The path is relative, so it resolves against the working directory, the same place where the
	 * stub JavaPlugin keeps plugins/<name>/config.yml.
	 */
	static final File CONFIG = new File("plugins/ChatSlug/config.yml");
	/**
	 * This is the warning for the default 3-second delay, as the "seconds: 3" in the copied config
	 * shows.
	 */
	static final String WARN = "§cPlease wait §e3s §cbefore chatting again.";

	Server server;
	ChatSlug plugin;

	@BeforeEach
	void enable() throws Exception {
		// The stub's saveDefaultConfig copies only a missing file, so without this delete the edit
		// made by reloadAppliesTheEditedConfig would carry into later tests.
		CONFIG.delete();
		// The constructor makes this server Server.current, which the static Bukkit methods read,
		// so it has to run before enable.
		server = new Server();
		plugin = (ChatSlug) server.enable(getClass().getClassLoader());
	}

	/**
	 * The line is a name followed by permissions, for example "alice chatslug.bypass", and only
	 * the first word is used as the key to look the player up.
	 */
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
		// The delay starts off, so it is switched on first; the console passes every permission
		// check.
		server.console("chatslug toggle");
		server.console("chat alice one");
		server.console("chat alice two");
		// The second line comes within 3 seconds, so alice gets the warning and bob's newest
		// message is still the first line.
		assertEquals(WARN, alice.get(alice.size() - 1));
		assertEquals("<alice> one", bob.get(bob.size() - 1));

		// This waits just past the 3-second delay; a shorter wait would hold back "three" as well.
		Thread.sleep(3100);
		server.console("chat alice three");
		assertEquals("<alice> three", bob.get(bob.size() - 1));
	}

	@Test
	void delayHoldsBackNoBypassNothingWhileOffNoCancelledMessageAndRestartsOnRejoin() throws Exception {
		final List<String> alice = join("alice chatslug.bypass");
		join("bob");
		// The delay is still off here, so both quick lines must reach alice.
		server.console("chat bob off one");
		server.console("chat bob off two");
		server.console("chatslug toggle");
		// With the delay on, chatslug.bypass lets alice's second line through.
		server.console("chat alice bypass one");
		server.console("chat alice bypass two");

		// The event is fired straight at the plugin manager with no recipients and already
		// cancelled, so nothing is delivered, and bob's next line must still pass within the
		// delay.
		final AsyncPlayerChatEvent cancelled = new AsyncPlayerChatEvent(server.players.get("bob"), new HashSet<>());
		cancelled.setCancelled(true);
		server.pluginManager.callEvent(cancelled);
		server.console("chat bob after cancelled");

		// The rejoin comes moments after bob's last line, so "after rejoin" gets through only if
		// rejoining restarts his delay.
		server.console("quit bob");
		join("bob");
		server.console("chat bob after rejoin");
		assertTrue(alice.containsAll(Arrays.asList("<bob> off two", "<alice> bypass two", "<bob> after cancelled", "<bob> after rejoin")));
		assertFalse(alice.contains(WARN));
	}

	@Test
	void toggleFlipsTheDelayAndAnnouncesIt() throws Exception {
		final List<String> alice = join("alice chatslug.command chatslug.toggle");
		// A chat line that starts with a slash runs as a command for alice.
		server.console("chat alice /chatslug toggle");
		assertTrue(plugin.getChatHandler().isEnabled());
		// alice first gets the reply sent to her as the sender and then the broadcast that goes to
		// every player.
		assertEquals(Arrays.asList("§aThe chat delay is now enabled.", "§ealice has enabled the chat delay."), alice);
		server.console("chatslug toggle");
		assertFalse(plugin.getChatHandler().isEnabled());
		// The console's toggle adds only the broadcast to alice's list, as index 2.
		assertEquals("§eThe console has disabled the chat delay.", alice.get(2));
	}

	@Test
	void reloadAppliesTheEditedConfig() throws Exception {
		// This edits the copied file in place: the delay becomes 1 second and the toggle broadcast
		// text becomes empty.
		Files.write(CONFIG.toPath(), new String(Files.readAllBytes(CONFIG.toPath())).replace("seconds: 3", "seconds: 1").replace("'&e%player% has %toggle% the chat delay.'", "''").getBytes());
		server.console("chatslug reload");
		server.console("chatslug toggle");
		// alice joins after the toggle, so her list holds only the two chat results.
		final List<String> alice = join("alice");
		server.console("chat alice one");
		server.console("chat alice two");
		// The console holds only its own two replies, with no broadcast line, after the broadcast
		// text was set to empty.
		assertEquals(Arrays.asList("§aReloading the configuration.", "§aThe chat delay is now enabled."), server.console.messages);
		assertEquals(Arrays.asList("<alice> one", "§cPlease wait §e1s §cbefore chatting again."), alice);
	}

	@Test
	void usageAndPermissionTextsChangeNothing() throws Exception {
		final List<String> alice = join("alice chatslug.command");
		final List<String> bob = join("bob");
		// alice holds chatslug.command but neither the toggle nor the reload permission: no
		// arguments and an unknown argument both give the usage, and the other two give their
		// permission texts.
		for (String arguments : new String[] {"", " unknown", " toggle", " reload"}) server.console("chat alice /chatslug" + arguments);
		server.console("chat bob /chatslug toggle");
		final String usage = "§eUsage: /chatslug <toggle|reload>";
		assertEquals(Arrays.asList(usage, usage, "§cYou do not have permission to toggle the chat delay.", "§cYou do not have permission to reload the configuration."), alice);
		// bob lacks chatslug.command, so he is refused before any subcommand is looked at.
		assertEquals(Arrays.asList("§cYou do not have permission to use this command."), bob);
		// None of the attempts above changed the state, so the delay is still off.
		assertFalse(plugin.getChatHandler().isEnabled());
		// The subcommand name is matched regardless of case.
		server.console("chatslug TOGGLE");
		assertTrue(plugin.getChatHandler().isEnabled());
	}

	SpigotApi startApi(String version) throws Exception {
		// Port 0 lets the system choose a free port, and only resource 58872 is known, so any
		// other id gets a 404.
		final SpigotApi api = new SpigotApi(0, Collections.singletonMap("58872", version));
		// UpdateCheck appends the resource id to this address.
		System.setProperty("chatslug.update-url", "http://127.0.0.1:" + api.server.getAddress().getPort() + "/legacy/update.php?resource=");
		return api;
	}

	@Test
	void joiningPlayerIsToldOfANewerVersion() throws Exception {
		startApi("2.0");
		// The join starts a check here only because alice holds chatslug.checkupdate.
		final List<String> alice = join("alice chatslug.checkupdate");
		// The loop polls at most 100 times at 50 ms, about 5 seconds in all, because the reply
		// arrives off the calling thread.
		for (int i = 0; i < 100 && alice.isEmpty(); i++) Thread.sleep(50);
		assertEquals(Arrays.asList("§aChatSlug has been updated to (2.0). Download the update at §nhttps://www.spigotmc.org/resources/chatslug.58872/"), alice);
	}

	VersionResponse check(int resourceId) throws Exception {
		final CompletableFuture<VersionResponse> response = new CompletableFuture<>();
		// The handler completes the future from the asynchronous task, and get waits up to 5
		// seconds for it.
		UpdateCheck.of(plugin).resourceId(resourceId).handleResponse((versionResponse, version) -> response.complete(versionResponse)).check();
		return response.get(5, TimeUnit.SECONDS);
	}

	@Test
	void sameVersionIsLatestAFailedRequestUnavailableAndNoPermissionNoRequest() throws Exception {
		// The API serves the plugin's own version, so a check of 58872 comes back LATEST.
		final SpigotApi api = startApi(plugin.getDescription().getVersion());
		join("alice");
		assertEquals(VersionResponse.LATEST, check(58872));
		// A 404 makes openStream throw an IOException, which gives UNAVAILABLE.
		assertEquals(VersionResponse.UNAVAILABLE, check(1));
		// Both requests come from check; alice's join made none because she lacks
		// chatslug.checkupdate.
		assertEquals(2, api.requests.get());
		// Once the API is stopped the connection fails, so the check gives UNAVAILABLE again.
		api.server.stop(0);
		assertEquals(VersionResponse.UNAVAILABLE, check(58872));
	}
}
