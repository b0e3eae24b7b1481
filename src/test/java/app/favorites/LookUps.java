/*
 * Helpers that make favorites and history through the real pages, as a user would. EN and PT give
 * every page its display names and flags, while idle, find and shown drain loopers and walk view
 * trees. onSearchPage clears the page's static last entry, opens SearchPage and types each word
 * then Enter, starring it if asked. onDictionaryPanel opens DictionaryPanel, scans its adapter for
 * the word and clicks the star icon of each row whose word matches.
 */
package app.favorites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import app.language.Language;
import app.search.ui.SearchPage;
import app.search2.DictionaryPanel;
import app.search2.SearchEntry;
import app.ui.widget.IconFont;

import com.bratenix.porengfree.R;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowLooper;

/** Words looked up and starred as a user does it, on pages 1 (SearchPage) and 4 (DictionaryPanel). */
final class LookUps {
    static final Language EN = new Language("English", "en", R.drawable.en);
    static final Language PT = new Language("Portuguese", "pt", R.drawable.pt);

    static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The shown TextView with that text, or null. */
    static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Looks each word up on page 1 (which keeps it in the look-up history); star also stars it. */
    static void onSearchPage(Activity activity, boolean star, String... words) throws Exception {
        // The page skips a look-up that repeats the last one it stored, kept in a static field.
        Field last = SearchPage.class.getDeclaredField("lastEntry");
        last.setAccessible(true);
        // The target is null because the field is static; clearing it stops the last look-up of an
        // earlier test from making the first word here be skipped.
        last.set(null, null);
        SearchPage page = new SearchPage(activity, EN, PT);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        AutoCompleteTextView input = find(page.getContentView(), AutoCompleteTextView.class);
        for (String word : words) {
            input.setText("");
            for (char c : word.toCharArray())
                input.append(String.valueOf(c));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            // The star is clicked right after each look-up, so it stars the word just looked up.
            if (star)
                page.getToolbar().findItem("addFav").performClick();
        }
    }

    /** Stars the word's card on page 4. */
    static void onDictionaryPanel(Activity activity, String word) {
        DictionaryPanel panel = new DictionaryPanel(activity, EN, PT);
        activity.setContentView(panel.getContentView());
        panel.setVisible(true);
        idle();
        ListView list = find(panel.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((SearchEntry) list.getAdapter().getItem(i)).getWord().equals(word))
                find(list.getAdapter().getView(i, null, list), IconFont.class).performClick();
    }
}
