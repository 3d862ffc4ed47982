package me.lorrotix.chatslug.updater;

/**
 * Result of an update check, passed to its response callback.
 */
public enum VersionResponse {

    /**
     * If the plugin version the user is using is the latest.
     */
    LATEST,

    /**
     * If the plugin has found a new update on SpigotMC.
     */
    FOUND_NEW,

    /**
     * If the version update is unavailable.
     */
    UNAVAILABLE

}
