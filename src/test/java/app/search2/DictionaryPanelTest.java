/*
 * Drives a DictionaryPanel set up for English to Portuguese inside a Robolectric activity and
 * checks its result list and its controls. setUp clears the static settings cache, initialises
 * AppSettings, attaches the panel's content view, makes it visible and drains the loopers, then
 * finds the ResultListView that the helpers read. words() lists the headwords in adapter order,
 * card() has the adapter build the row for one headword, and line() picks a text view out of that
 * row. Tests act on toolbar items, cards and their lines, then compare the list with what
 * Translator.translate returns.
 */
package app.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.favorites.FavoritesUtils;
import app.language.Language;
import app.language.LanguageUtils;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Page 4 built as AppsActivity builds it, with a real activity. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryPanelTest {
    private Activity activity;
    private DictionaryPanel panel;
    /**
     * The panel's result list, found once in setUp; words() and card() go through its adapter
     * rather than its child views, so rows not laid out on screen can still be checked.
     */
    private ResultListView list;

    @Before
    public void setUp() {
        // Clearing the cached statics first means values left by an earlier test cannot leak into
        // this one; init then reads from the application's preferences.
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // English is the source and Portuguese the target, so the list holds English headwords
        // with Portuguese translation lines.
        panel = new DictionaryPanel(activity, new Language("English", "en", 0), new Language("Portuguese", "pt", 0));
        activity.setContentView(panel.getContentView());
        panel.setVisible(true);
        // Anything setVisible queues on a looper has run before the list is searched and read.
        idle();
        // find returns null when no ResultListView exists, and every helper that touches list
        // would then fail with a NullPointerException.
        list = find(panel.getContentView(), ResultListView.class);
    }

    @After
    public void tearDown() {
        LanguageUtils.release();
    }

    /**
     * Drains every looper Robolectric knows about and then the main looper once more, so results
     * that other loopers post back to the main thread during the first pass are delivered too.
     */
    private static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search: the view itself wins if it matches, otherwise the first match
     * among the children in child order, otherwise null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Each adapter item is cast to SearchEntry, so the adapter must hold SearchEntry items only.
     */
    private ArrayList<String> words() {
        ArrayList<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            words.add(((SearchEntry) adapter.getItem(i)).getWord());
        return words;
    }

    /** The card of a headword, as the list draws it. */
    private SearchResultView card(String word) {
        // The headword must be in the list: indexOf gives -1 for a missing word. A null
        // convertView makes the adapter build a fresh card instead of reusing one.
        return (SearchResultView) list.getAdapter().getView(words().indexOf(word), null, list);
    }

    private static TextView line(View card, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, so the tests
        // compare the full text of the first match to be sure it is the exact line.
        card.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view contains the text.
        return (TextView) found.get(0);
    }

    @Test
    public void listsEveryEntryOfTheSourceLanguage() {
        ArrayList<String> expected = new ArrayList<>();
        for (SearchEntry entry : Translator.translate(activity, "en"))
            expected.add(entry.getWord());
        // The panel must list exactly the entries Translator.translate gives for "en", in the same
        // order.
        assertEquals(expected, words());
        SearchResultView house = card("house");
        assertEquals("casa", line(house, "casa").getText().toString());
        assertEquals("lar", line(house, "lar").getText().toString());
    }

    @Test
    public void searchStripFiltersTheList() {
        // The first click opens the search strip and turns the item into a Cancel icon; the second
        // click further down closes it.
        panel.getToolbar().findItem("search").performClick();
        assertEquals(Icon.Cancel, panel.getToolbar().findItem("search").getSymbol());
        EditText input = find(panel.getTopLayout(), EditText.class);
        input.setText("casa");
        // Filtering matches translations as well as headwords: "casa" leaves house and home.
        assertEquals(2, words().size());
        assertTrue(words().contains("house") && words().contains("home"));
        input.setText("h");
        assertEquals(2, words().size());

        panel.getToolbar().findItem("search").performClick();
        // Closing the strip brings back the full list.
        assertEquals(Translator.translate(activity, "en").size(), words().size());
    }

    @Test
    public void starAddsAFavourite() {
        IconFont star = find(card("bread"), IconFont.class);
        star.performClick();
        assertTrue(FavoritesUtils.isFavorite(activity, "en", "bread"));
        assertEquals("pão", FavoritesUtils.findTranslation(activity, "en", "bread"));
        // After storing the favourite and its translation, the star is disabled.
        assertFalse(star.isEnabled());
    }

    @Test
    public void tapSpeaksAndLongPressCopies() throws InterruptedException {
        LanguageUtils.applyLanguage(activity, "en");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand so the engine reports itself ready before the card is asked to
        // speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TextView answer = line(card("bread"), "pão");

        // The card times presses by the wall clock.
        answer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A 5 ms gap between down and up keeps the press short, so the release counts as a tap and
        // speaks the line.
        Thread.sleep(5);
        answer.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("pão", shadowOf(tts).getLastSpokenText());
        // The line is spoken in Portuguese, the target language, not the English UI language
        // applied above.
        assertEquals("pt", shadowOf(tts).getCurrentLanguage().getLanguage());

        answer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 1010 ms of real time makes the press long; the copy is expected on the following MOVE
        // event, with no UP sent.
        Thread.sleep(1010);
        answer.dispatchTouchEvent(MotionEvent.obtain(0, 1010, MotionEvent.ACTION_MOVE, 0, 0, 0));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("pão", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void swappingDirectionReloads() {
        panel.getToolbar().findItem("changeDirection").performClick();
        // The reload after swapping finishes only once the loopers are drained.
        idle();
        assertEquals(Translator.translate(activity, "pt").size(), words().size());
        // After the swap the list holds Portuguese headwords, with "aberto" expected first.
        assertEquals("aberto", words().get(0));
    }
}
