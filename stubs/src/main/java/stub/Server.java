// Minecraft server stand-in: enables plugins/*.jar, then reads console lines until "stop" (see README).
package stub;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	public static Server current;
	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Server() {
		current = this;
	}

	public static void main(String[] args) throws Exception {
		final Server server = new Server();
		final File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null && !line.equals("stop"); ) {
			try {
				server.console(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		server.plugins.forEach(JavaPlugin::onDisable);
	}

	public JavaPlugin enable(ClassLoader loader) throws ReflectiveOperationException {
		final String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		final JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println("Enabled " + main);
		return plugin;
	}

	public void console(String line) throws ReflectiveOperationException {
		final String[] words = line.split(" ", 3);
		if (words[0].equals("join")) {
			final List<String> permissions = Arrays.asList(line.split(" "));
			final Player player = new Player(words[1], new HashSet<>(permissions.subList(2, permissions.size())));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
		} else if (words[0].equals("chat") && words[2].startsWith("/")) {
			command(players.get(words[1]), words[2].substring(1));
		} else if (words[0].equals("chat")) {
			// The event is fired on the calling thread, not off the main thread as a server does,
			// and delivery then uses the original text, since the event carries no message.
			final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(players.get(words[1]), new LinkedHashSet<>(players.values()));
			pluginManager.callEvent(event);
			if (event.isCancelled()) return;
			for (Player recipient : event.getRecipients()) recipient.sendMessage("<" + words[1] + "> " + words[2]);
		} else {
			command(console, line);
		}
	}

	private void command(CommandSender sender, String line) {
		final String[] words = line.split(" ");
		for (JavaPlugin plugin : plugins) {
			// The label is matched exactly against the plugin.yml keys, with none of the
			// lower-casing or aliases that Bukkit's command map applies.
			final PluginCommand command = plugin.getCommand(words[0]);
			if (command == null) continue;
			// As a server does, a command whose executor returns false shows its usage.
			if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage("/" + words[0]);
			return;
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}
}
