package me.lorrotix.chatslug.util;

public final class Texts {

    private Texts() {
    }

    /**
     * Turns the &amp; colour and format codes of a configured text into the § codes the game shows.
     */
    public static String color(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
