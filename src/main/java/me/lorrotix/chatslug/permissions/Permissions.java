/*
 * Holds the permission node strings checked by the command and the chat handler. Each node is
 * built as "chatslug." followed by a suffix, so BYPASS is "chatslug.bypass".
 */
package me.lorrotix.chatslug.permissions;

public final class Permissions {

    //---------------------------------------------------------------------------------------------------
    //|                                 Prefix (chatslug.)
    //---------------------------------------------------------------------------------------------------

    private static final String PREFIX = "chatslug";
    /**
     * Joining the separator once keeps every node under the same "chatslug." prefix.
     */
    private static final String PREFIX_SEPARATOR = PREFIX + ".";

    // ---------------------------------------------------------------------------------------------------
    // |                                          Permissions
    // ---------------------------------------------------------------------------------------------------

    public static final String BYPASS = PREFIX_SEPARATOR + "bypass";
    public static final String COMMAND = PREFIX_SEPARATOR + "command";
    public static final String TOGGLE = PREFIX_SEPARATOR + "toggle";
    public static final String RELOAD_CONFIG = PREFIX_SEPARATOR + "reload";

    // ---------------------------------------------------------------------------------------------------
    // |                                         Constructor
    // ---------------------------------------------------------------------------------------------------

    private Permissions() {
        // Throwing here means even reflective construction fails, so the class serves only as a
        // holder of constants.
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }
}
