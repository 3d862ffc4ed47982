package me.lorrotix.chatslug.handler;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.lorrotix.chatslug.ChatSlug;
import me.lorrotix.chatslug.permissions.Permissions;
import me.lorrotix.chatslug.util.Durations;
import me.lorrotix.chatslug.util.Texts;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The ChatHandler class is used to handle the {@link AsyncPlayerChatEvent}.
 */
public class ChatHandler implements Listener {

    // ---------------------------------------------------------------------------------------------------
    // |                                            Fields
    // ---------------------------------------------------------------------------------------------------

    private boolean enabled = false;
    /**
     * Holds the time of each player's last allowed message. Only allowed messages update it, so
     * blocked attempts never extend the wait. Entries are removed when the player quits.
     */
    private Map<Player, Instant> delays = new ConcurrentHashMap<>();
    private ChatSlug chatSlug;

    // ---------------------------------------------------------------------------------------------------
    // |                                         Constructor
    // ---------------------------------------------------------------------------------------------------

    public ChatHandler(ChatSlug chatSlug) {
        this.chatSlug = chatSlug;
    }

    // ---------------------------------------------------------------------------------------------------
    // |                                          Listeners
    // ---------------------------------------------------------------------------------------------------

    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        // Nothing is throttled while disabled. Messages already cancelled by another listener
        // neither check nor start a delay.
        if (!enabled || event.isCancelled()) return;

        final Player player = event.getPlayer();
        if (player.hasPermission(Permissions.BYPASS)) return;

        final Duration remaining = getRemainingDuration(player);
        // Less than one whole second left counts as free. The extra second added in
        // getRemainingDuration makes up for this.
        if (remaining.getSeconds() == 0 || remaining.isNegative()) {
            delays.put(player, Instant.now());
            return;
        }
        // Emptying the recipients means the message reaches nobody, while the event itself stays
        // uncancelled.
        event.getRecipients().clear();
        // A literal \n in the configured text becomes a line break. %remaining% is whole seconds,
        // truncated, so 2900 ms shows as 2.
        player.sendMessage(Texts.color(chatSlug.getConfig().getString("chat-message-warn"))
                .replace("\\n", "\n")
                .replace("%remaining%", Durations.formatTime(TimeUnit.MILLISECONDS.toSeconds(remaining.toMillis()))));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        delays.remove(event.getPlayer());
    }

    // ---------------------------------------------------------------------------------------------------
    // |                                            Methods
    // ---------------------------------------------------------------------------------------------------

    /**
     * Get the remaining duration of the delay.
     *
     * @param player The player to check for.
     *
     * @return The remaining duration will be zero if the player isn't in a delay meaning they can talk, if the duration is positive they are still under a delay, if it's negative then they aren't.
     */
    private Duration getRemainingDuration(Player player) {
        final Instant stored = delays.get(player);
        if (stored == null) return Duration.ZERO;

        // One second is added because callers treat under a second remaining as elapsed. With 3
        // configured, the 4000 ms delay lets chat through once 3 s have passed.
        final Duration delay = Duration.ofMillis(TimeUnit.SECONDS.toMillis(chatSlug.getConfig().getInt("chat-message-delay-seconds") + 1));
        final Duration passed = Duration.between(stored, Instant.now());
        if (passed.equals(delay)) return Duration.ZERO;
        return delay.minus(passed);
    }

    /**
     * Enable or disable the chat handler.
     *
     * @param enabled When <code>true</code> messages will be blocked, if <code>false</code> they won't be.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gets whether or not the handler is enabled meaning messages are blocked
     *
     * @return <code>true</code> if messages are blocked, <code>false</code> if they aren't.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clean up the handler and set the delays map and plugin reference to {@code null}
     */
    public void clean() {
        delays.clear();
        delays = null;
        chatSlug = null;
    }
}
