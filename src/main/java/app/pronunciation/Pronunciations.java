package app.pronunciation;

import android.content.Context;

import app.language.Language;

/**
 * Phonetic spellings of words. The app ships no pronunciation data, so no language is supported
 * and no word has one.
 */
public final class Pronunciations {

    public static boolean isSupported(String langCode) {
        return false;
    }

    public static String getPronunciation(Context context, String word, Language language) {
        return null;
    }
}
