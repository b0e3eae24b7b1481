package com.app.main.card;

/** The main-menu styles (setting "MainMenuMode" is an index into menuModes) and card options. */
public final class CardMode {
    /** Whether the settings page offers "show a random phrase": off, the main screen's WordView is a word card. */
    public static boolean showPhraseOption = false;
    public static String[] menuModes = {"Grid", "List"};
}
