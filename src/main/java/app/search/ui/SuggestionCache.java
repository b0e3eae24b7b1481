package app.search.ui;

import android.content.Context;

import app.language.Language;

import java.util.ArrayList;

/**
 * Prefix suggestions for the search field, read from the dictionary. It keeps the last query, so
 * the same text in the same language is not looked up again.
 */
public class SuggestionCache {

    private static final int MAX_ITEMS = 20;

    private String lastKey;
    private ArrayList<Entry> lastItems;

    /** True when the text is worth suggesting for and differs from the last query in this language. */
    public boolean hasSuggestions(String text, Language from) {
        return isEligible(text) && !(from.getLanguageCode() + ">" + text).equals(lastKey);
    }

    /** True for a text that is not blank. */
    public boolean isEligible(String text) {
        return !text.trim().isEmpty();
    }

    /** Headwords of the direction from→to that start with the text; null when there are none. */
    public ArrayList<Entry> loadBilingual(Context context, String text, Language from, Language to) {
        return load(context, text, from, to, false);
    }

    /** Like loadBilingual, followed by the headwords of to→from that start with the text. */
    public ArrayList<Entry> loadSuggestions(Context context, String text, Language from, Language to) {
        return load(context, text, from, to, true);
    }

    private ArrayList<Entry> load(Context context, String text, Language from, Language to, boolean both) {
        String key = from.getLanguageCode() + ">" + text + (both ? "<" : "");
        if (!key.equals(lastKey)) {
            String prefix = text.trim();
            ArrayList<Entry> items = Translator.findPrefix(context, prefix, from, to, MAX_ITEMS);
            if (both)
                items.addAll(Translator.findPrefix(context, prefix, to, from, MAX_ITEMS - items.size()));
            lastKey = key;
            lastItems = items.isEmpty() ? null : items;
        }
        return lastItems;
    }
}
