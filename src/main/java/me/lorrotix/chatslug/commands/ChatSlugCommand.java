/*
 * Executor for the chatslug command. It checks the base permission first, then dispatches on the
 * first argument. "toggle" flips the shared ChatHandler's enabled flag, tells the sender and may
 * broadcast an announcement. "reload" rereads the config file. Anything else shows the usage text.
 * Every message comes from the config and is passed through Texts.color, and every path returns
 * true.
 */
package me.lorrotix.chatslug.commands;

import com.google.common.collect.Sets;

import java.util.Set;

import me.lorrotix.chatslug.ChatSlug;
import me.lorrotix.chatslug.permissions.Permissions;
import me.lorrotix.chatslug.util.Texts;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public class ChatSlugCommand implements CommandExecutor {

    /**
     * Only these first arguments are accepted; a missing or unlisted one falls through to the
     * usage message.
     */
    private static final Set<String> VALID_ARGUMENTS = Sets.newHashSet(
            "toggle",
            "reload"
    );
    private final ChatSlug chatSlug;

    public ChatSlugCommand(ChatSlug chatSlug) {
        this.chatSlug = chatSlug;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] arguments) {
        // Gates every subcommand, so even usage text needs this node.
        if (!commandSender.hasPermission(Permissions.COMMAND)) {
            commandSender.sendMessage(Texts.color(chatSlug.getConfig().getString("command-no-permission")));
            return true;
        }

        // Lowercasing makes "Reload" or "TOGGLE" match the set and the switch cases.
        if (arguments.length != 0 && VALID_ARGUMENTS.contains(arguments[0].toLowerCase())) {
            switch (arguments[0].toLowerCase()) {
                case "toggle": {
                    if (!commandSender.hasPermission(Permissions.TOGGLE)) {
                        commandSender.sendMessage(Texts.color(chatSlug.getConfig().getString("command-toggle-no-permission")));
                        break;
                    }
                    // Holds the state before flipping, so the replacement word names the new
                    // state: true becomes false and reads "disabled".
                    final boolean current = chatSlug.getChatHandler().isEnabled();
                    chatSlug.getChatHandler().setEnabled(!current);
                    commandSender.sendMessage(Texts.color(chatSlug.getConfig().getString("command-toggle-successful")).replace("%toggle%", current ? "disabled" : "enabled"));

                    final String announcement = Texts.color(chatSlug.getConfig().getString("command-toggle-announcement"))
                            .replace("%toggle%", current ? "disabled" : "enabled")
                            .replace("%player%", commandSender instanceof ConsoleCommandSender ? Texts.color(chatSlug.getConfig().getString("command-toggle-announcement-console")) : commandSender.getName());
                    // An announcement that formats to an empty string is not broadcast.
                    if (announcement.isEmpty()) break;
                    Bukkit.broadcastMessage(announcement);
                    break;
                }
                case "reload":
                    if (!commandSender.hasPermission(Permissions.RELOAD_CONFIG)) {
                        commandSender.sendMessage(Texts.color(chatSlug.getConfig().getString("command-reload-no-permission")));
                        break;
                    }
                    // Success is reported before the reload; reloadConfig rereads the file and
                    // saveConfig then writes the reloaded values back. As the last case it needs
                    // no break.
                    commandSender.sendMessage(Texts.color(chatSlug.getConfig().getString("command-reload-successful")));
                    chatSlug.reloadConfig();
                    chatSlug.saveConfig();
            }
        } else {
            commandSender.sendMessage(Texts.color(chatSlug.getConfig().getString("command-usage")));
            return true;
        }
        return true;
    }
}
