/*
 * Test helpers for the word pages under Robolectric. idle drains the loopers so posted and
 * background work finishes. find and shown walk a view tree depth-first to reach a control by type
 * or by visible text. verb builds an English-to-Portuguese Verb for a list, and stored reads a
 * list back from WordStore as one string that a test can compare.
 */
package app.dictionary.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.widget.Icon;

import org.robolectric.shadows.ShadowLooper;

/** Finds views on the word pages and reads the word store, as the pages show and keep it. */
final class WordPages {

    /**
     * Idles every looper Robolectric knows of, then the main looper once more, so messages posted
     * to the main thread while the other loopers ran are also handled.
     */
    static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order: the view itself wins if it has the type, otherwise the first
     * match among its children in order is returned; null if none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The shown TextView with that text (an icon's glyph too), or null. */
    static TextView shown(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so hidden views with the
        // same text are skipped and the search goes on.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    static TextView icon(View view, Icon icon) {
        return shown(view, icon.glyph);
    }

    /**
     * The source language is always "en" and the target always "pt"; only the texts and the list
     * id vary.
     */
    static Verb verb(String word, String translation, int listId) {
        Verb verb = new Verb();
        verb.setSourceText(word);
        verb.setSourceLanguage("en");
        verb.setTargetText(translation);
        verb.setTargetLanguage("pt");
        verb.setListId(listId);
        return verb;
    }

    /** The stored words of a list, as "word=translation|", oldest first. */
    static String stored(Context context, int listId, boolean memorized) {
        StringBuilder text = new StringBuilder();
        // Words come in the order getWords returns them, so the expected strings also check the
        // store's order.
        for (Verb verb : WordStore.getInstance(context).getWords(listId, memorized))
            text.append(verb.getText()).append('=').append(verb.getTranslation()).append('|');
        return text.toString();
    }
}
