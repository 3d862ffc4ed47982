package me.lorrotix.chatslug.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's update API, or the address in the system property chatslug.update-url, for a
 * resource's latest version.
 */
public final class UpdateCheck {

	private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

	private final JavaPlugin plugin;
	private int resourceId;
	private BiConsumer<VersionResponse, String> responseHandler;

	private UpdateCheck(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public static UpdateCheck of(JavaPlugin plugin) {
		return new UpdateCheck(plugin);
	}

	public UpdateCheck resourceId(int resourceId) {
		this.resourceId = resourceId;
		return this;
	}

	public UpdateCheck handleResponse(BiConsumer<VersionResponse, String> responseHandler) {
		this.responseHandler = responseHandler;
		return this;
	}

	/**
	 * Off the main thread, FOUND_NEW when the version differs from the plugin's own, LATEST when
	 * it is the same, UNAVAILABLE when the request fails.
	 */
	public void check() {
		CompletableFuture.runAsync(() -> {
			final String version;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(System.getProperty("chatslug.update-url", UPDATE_URL) + resourceId).openStream(), "UTF-8"))) {
				version = reader.readLine();
			} catch (IOException e) {
				responseHandler.accept(VersionResponse.UNAVAILABLE, null);
				return;
			}
			responseHandler.accept(plugin.getDescription().getVersion().equals(version) ? VersionResponse.LATEST : VersionResponse.FOUND_NEW, version);
		});
	}
}
