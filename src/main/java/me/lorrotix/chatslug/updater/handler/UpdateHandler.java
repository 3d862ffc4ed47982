/*
 * Tells players who join with the update permission when a newer plugin version is reported,
 * sending them the version and a download link; all other responses are silently ignored.
 */
package me.lorrotix.chatslug.updater.handler;

import me.lorrotix.chatslug.ChatSlug;
import me.lorrotix.chatslug.updater.UpdateCheck;
import me.lorrotix.chatslug.updater.VersionResponse;
import me.lorrotix.chatslug.util.Texts;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateHandler implements Listener {

	/**
	 * Serves as both the resource looked up by the check and the number in the download link.
	 */
	private static final int RESOURCE_ID = 58872;

	private final ChatSlug chatSlug;

	public UpdateHandler(ChatSlug chatSlug) {
		this.chatSlug = chatSlug;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		// Players without the permission never trigger a check.
		if (!player.hasPermission("chatslug.checkupdate")) {
			return;
		}

		// A separate check is built and started for each qualifying join.
		UpdateCheck.of(chatSlug).resourceId(RESOURCE_ID).handleResponse((versionResponse, version) -> {
			switch (versionResponse) {
				case FOUND_NEW:
					player.sendMessage(Texts.color("&aChatSlug has been updated to (" + version + "). Download the update at &nhttps://www.spigotmc.org/resources/chatslug." + RESOURCE_ID + "/"));
					break;

				case LATEST:
				case UNAVAILABLE:
				default:
					break;

			}
		}).check();

	}

}
