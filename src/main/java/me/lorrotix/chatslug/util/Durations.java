package me.lorrotix.chatslug.util;

import java.util.StringJoiner;

public final class Durations {

    private Durations() {
    }

    /**
     * Formats whole seconds as short text with only the non-zero parts: 65 becomes "1m 5s".
     */
    public static String formatTime(long seconds) {
        final StringJoiner joiner = new StringJoiner(" ").setEmptyValue("0s");
        if (seconds >= 3600) joiner.add(seconds / 3600 + "h");
        if (seconds % 3600 >= 60) joiner.add(seconds % 3600 / 60 + "m");
        if (seconds % 60 != 0) joiner.add(seconds % 60 + "s");
        return joiner.toString();
    }
}
