package app.core.dictionary.state;

import android.content.Context;

import app.search.ui.Result;
import app.settings2.AppSettings;

/** The dictionary's current word: the headword last shown (Result.recordView saves it). */
public final class DictionaryState {

    /** Null until a word has been shown. */
    public static String getCurrentWord(Context context) {
        AppSettings.init(context);
        return AppSettings.getString(Result.CURRENT_WORD_KEY, null);
    }
}
