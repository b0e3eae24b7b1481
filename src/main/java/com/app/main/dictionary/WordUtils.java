package com.app.main.dictionary;

import android.content.Context;

import app.dictionary.ui.Verb;
import app.dictionary.ui.WordStore;
import app.settings2.AppSettings;

/** Questions on the user's word lists. */
public final class WordUtils {

    /** Whether the list holds enough words for one test (the test question count). */
    public static boolean hasEnoughWords(Context context, int listId) {
        return WordStore.getInstance(context).getWordCount(listId) >= AppSettings.getTestQuestionsCount();
    }

    /** A word of the user's lists, or null when there is none. */
    public static Verb getRandomVerb(Context context) {
        return WordStore.getInstance(context).getRandomWord();
    }
}
