/*
 * Bukkit plugin entry point that writes the default config on enable, then builds one shared
 * ChatHandler, registers it and an UpdateHandler as event listeners, and binds the chatslug
 * command to ChatSlugCommand. The command reaches the handler through getChatHandler.
 */
package me.lorrotix.chatslug;

import me.lorrotix.chatslug.commands.ChatSlugCommand;
import me.lorrotix.chatslug.handler.ChatHandler;
import me.lorrotix.chatslug.updater.handler.UpdateHandler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatSlug extends JavaPlugin {

    private ChatHandler chatHandler;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Must run before registerListeners, which registers the chatHandler field and would get
        // null otherwise.
        registerHandlers();
        registerListeners();
        registerCommands();
    }

    @Override
    public void onDisable() {
        // Clears the stored chat timestamps and drops the handler's references.
        chatHandler.clean();
    }

    private void registerHandlers() {
        chatHandler = new ChatHandler(this);
    }

    private void registerListeners() {
        Bukkit.getPluginManager().registerEvents(chatHandler, this);
        Bukkit.getPluginManager().registerEvents(new UpdateHandler(this), this);
    }

    private void registerCommands() {
        getCommand("chatslug").setExecutor(new ChatSlugCommand(this));
    }

    // ---------------------------------------------------------------------------------------------------
    // |                                           Getters
    // ---------------------------------------------------------------------------------------------------

    public ChatHandler getChatHandler() {
        return chatHandler;
    }
}
