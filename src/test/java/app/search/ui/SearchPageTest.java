/*
 * Drives the search page in Robolectric the way the app builds it. Each test creates an activity
 * from an Intent, puts a new English-to-Portuguese SearchPage into it and finds the input box and
 * ResultView by type. Tests type and press Enter through search, then read the lines the result
 * view lays out, tap toolbar items by tag, and check the shadow speech engine, recognizer,
 * clipboard, started intents and stored favourites. setUp resets settings and clears the page's
 * two static fields by reflection so that one test's last search cannot carry into the next.
 */
package app.search.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.ResultButtonAction;
import app.card.ResultView;
import app.card.TranslationTextView;
import app.favorites.EntryMapper;
import app.favorites.FavoritesStore;
import app.favorites.FavoritesUtils;
import app.irregular.IrregularVerbView;
import app.language.Language;
import app.language.LanguageUtils;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.toolbar.ToolbarItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Page 1 built as AppsActivity builds it, with a real activity. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    /**
     * Each language carries the drawable id from flag, so shownFlag can be compared with
     * flag("en") or flag("pt").
     */
    private final Language en = new Language("English", "en", flag("en"));
    private final Language pt = new Language("Portuguese", "pt", flag("pt"));
    private Activity activity;
    private SearchPage page;
    private AutoCompleteTextView input;
    private ResultView results;

    @Before
    public void setUp() throws Exception {
        // Settings are reset before init, so each test starts from defaults unless it sets
        // something itself, such as setHasLangButton.
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
        // The page keeps its last searched intent word and history entry in static fields.
        for (String name : new String[]{"lastWord", "lastEntry"}) {
            Field field = SearchPage.class.getDeclaredField(name);
            field.setAccessible(true);
            // lastWord is set to an empty string and lastEntry to null.
            field.set(null, name.equals("lastWord") ? "" : null);
        }
    }

    @After
    public void tearDown() {
        LanguageUtils.release();
    }

    /** R.drawable.en/pt, as LanguageConfig passes them. */
    private static int flag(String code) {
        Context app = RuntimeEnvironment.getApplication();
        // Looks the drawable up by name in the app's package; getIdentifier returns 0 if there is
        // no such drawable.
        return app.getResources().getIdentifier(code, "drawable", app.getPackageName());
    }

    private void open(Intent intent) {
        // setup() runs the activity through create, start and resume before the page is built, and
        // the page reads the intent's extras, such as "word".
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        page = new SearchPage(activity, en, pt);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        input = find(page.getContentView(), AutoCompleteTextView.class);
        results = find(page.getContentView(), ResultView.class);
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    /**
     * Pre-order search that returns the first match, the root included, or null if nothing
     * matches.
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
     * Clears the box, appends one character at a time as typing would, then sends only an Enter
     * key-up to run the look-up.
     */
    private void search(String word) {
        input.setText("");
        for (char c : word.toCharArray())
            input.append(String.valueOf(c));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The texts drawn by the result view, top to bottom. */
    private ArrayList<String> shown() {
        ArrayList<String> texts = new ArrayList<>();
        LinearLayout list = (LinearLayout) results.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof TextView)
                texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Needs an exact text match; on failure the message lists everything shown.
     */
    private TextView shownLine(String text) {
        LinearLayout list = (LinearLayout) results.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof TextView && ((TextView) list.getChildAt(i)).getText().toString().equals(text))
                return (TextView) list.getChildAt(i);
        throw new AssertionError("not shown: " + text + " in " + shown());
    }

    /**
     * The line is tapped first so that its action buttons appear, then the button tagged with the
     * action is found anywhere in results.
     */
    private void press(TextView line, ResultButtonAction action) {
        line.performClick();
        results.findViewWithTag(action).performClick();
    }

    private ToolbarItem item(String tag) {
        return page.getToolbar().findItem(tag);
    }

    /**
     * Both English and Portuguese are marked available, so speech works in either language, and
     * SUCCESS is delivered to the last created engine.
     */
    private TextToSpeech readyEngine() {
        LanguageUtils.applyLanguage(activity, "en");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** The flag in the search box (shown with the language button setting) is the source language's. */
    private int shownFlag() {
        // The first ImageView in pre-order is the flag; getCreatedFromResId gives the resource it
        // was loaded from.
        return shadowOf(find(page.getContentView(), ImageView.class).getDrawable()).getCreatedFromResId();
    }

    private String source() {
        // Throws if nothing is shown, because getResult is then null.
        return results.getResult().getEntry().getSourceLanguage().getLanguageCode();
    }

    @Test
    public void typingShowsSuggestionsAndPickingOneShowsIt() {
        open();
        // Three appends without Enter fill the suggestion list but do not look anything up.
        input.append("g");
        input.append("o");
        input.append("o");
        // Typed text is not looked up until Enter or a pick.
        assertNull(results.getResult());
        SuggestionAdapter adapter = (SuggestionAdapter) input.getAdapter();
        assertEquals("good", adapter.getItem(0).getWord());
        assertEquals(4, adapter.getCount());

        // The adapter's own view for item 3 is passed to the click listener with a null parent,
        // and the page then shows "goodbye" with its part of speech and two translations.
        View item = adapter.getView(3, null, (ViewGroup) input.getParent());
        input.getOnItemClickListener().onItemClick(null, item, 3, 3);
        assertEquals(Arrays.asList("goodbye", "interjection", "adeus", "tchau"), shown());
    }

    @Test
    public void lookUpShowsSensesAndWeightedTranslations() {
        open();
        search("fish");
        // Each sense shows its part of speech and then its translations; "House" is looked up as
        // "house".
        assertEquals(Arrays.asList("fish", "noun", "peixe", "verb", "pescar"), shown());
        search("House");
        assertEquals(Arrays.asList("house", "noun", "casa", "lar"), shown());
        // "lar" is drawn fainter than "casa", and translation lines carry Portuguese as their own
        // source language.
        assertTrue(shownLine("lar").getAlpha() < shownLine("casa").getAlpha());
        assertTrue(shownLine("casa") instanceof TranslationTextView);
        assertEquals("pt", ((TranslationTextView) shownLine("casa")).getSourceLanguage().getLanguageCode());
    }

    @Test
    public void notFoundGivesSuggestionsAndTheOtherDirection() {
        AppSettings.setHasLangButton(true);
        open();
        // "casa" has no English entry, so there is no result, only a "Not found" line and an offer
        // in the other direction; tapping that offer switches the flag to Portuguese and shows the
        // entry.
        search("casa");
        assertNull(results.getResult());
        assertEquals("Not found : casa", shown().get(0));
        assertTrue(shown().contains("In the other direction"));
        shownLine("casa  (Portuguese → English)").performClick();
        assertEquals(flag("pt"), shownFlag());
        assertEquals(Arrays.asList("casa", "noun", "house", "home"), shown());

        // A misspelling lists "Did you mean" followed by "hospital", and tapping that suggestion
        // opens it.
        search("hospitl");
        assertEquals(Arrays.asList("Not found : hospitl", "Did you mean", "hospital"), shown().subList(0, 3));
        shownLine("hospital").performClick();
        assertEquals("hospital", results.getResult().getEntry().getWord());
    }

    @Test
    public void oneWaySearchLeavesTheResultsTheirRoom() {
        AppSettings.setHasLangButton(true);
        open();
        search("water");
        // Idling lets the layout pass run so the height reflects the real measured size.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.getHeight() > 0);
        assertTrue(shown().contains("água"));
    }

    @Test
    public void swapDirection() {
        AppSettings.setHasLangButton(true);
        open();
        assertEquals(flag("en"), shownFlag());
        // changeDirection swaps the source to Portuguese, so "casa" is found with source "pt";
        // tapping the flag swaps back.
        item("changeDirection").performClick();
        assertEquals(flag("pt"), shownFlag());
        search("casa");
        assertEquals("pt", source());
        find(page.getContentView(), ImageView.class).performClick();
        assertEquals(flag("en"), shownFlag());
    }

    @Test
    public void listenAndSpeakALine() {
        open();
        TextToSpeech tts = readyEngine();
        // Listen stays disabled until a result is shown, then speaks the headword; a line's speech
        // button speaks it in Portuguese.
        assertFalse(item("listen").isEnabled());
        search("house");
        assertTrue(item("listen").isEnabled());
        item("listen").performClick();
        assertEquals("house", shadowOf(tts).getLastSpokenText());
        press(shownLine("lar"), ResultButtonAction.Spech);
        assertEquals("lar", shadowOf(tts).getLastSpokenText());
        assertEquals("pt", shadowOf(tts).getCurrentLanguage().getLanguage());
    }

    @Test
    public void speechInputAsksForTheMicrophoneThenListens() {
        open();
        // With the microphone denied, the speech item requests RECORD_AUDIO with request code 1
        // instead of listening.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        item("speech").performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once granted, the recognizer is asked for "en" and its first heard result is looked up
        // as a word.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        item("speech").performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("en", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("water")));
        shadowOf(recognizer).triggerOnResults(heard);
        assertEquals("water", results.getResult().getEntry().getWord());
    }

    @Test
    public void copyShareAndTranslateAResultLine() {
        open();
        search("house");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The header's menu button opens the actions of the headword.
        page.getHeaderLayout().getChildAt(0).performClick();
        results.findViewWithTag(ResultButtonAction.Copy).performClick();
        assertEquals("house", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After pressing a line, the Share and Translate buttons that follow act on that line,
        // "casa", rather than on the headword.
        press(shownLine("casa"), ResultButtonAction.Copy);
        assertEquals("casa", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        results.findViewWithTag(ResultButtonAction.Share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("casa", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Translate opens the line's word in the other direction.
        results.findViewWithTag(ResultButtonAction.Translate).performClick();
        assertEquals(Arrays.asList("casa", "noun", "house", "home"), shown());
    }

    @Test
    public void irregularVerbCardForAnEnglishVerb() throws InterruptedException {
        open();
        TextToSpeech tts = readyEngine();
        search("go");
        // An English irregular verb shows its card inside the results; a Portuguese word shows
        // none.
        IrregularVerbView card = find(results, IrregularVerbView.class);
        assertNotNull(card);
        ArrayList<View> found = new ArrayList<>();
        card.findViewsWithText(found, "went", View.FIND_VIEWS_WITH_TEXT);
        TextView past = (TextView) found.get(0);
        // The card times a tap by the wall clock: a short real pause between down and up.
        past.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The event times 0 and 5 match the 5 ms real pause.
        Thread.sleep(5);
        past.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("went", shadowOf(tts).getLastSpokenText());

        search("casa");
        assertNull(find(results, IrregularVerbView.class));
    }

    @Test
    public void wordExtraOpensThePageOnIt() {
        // The "word" extra is looked up as soon as the page opens, without typing.
        open(new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("word", "bread"));
        assertEquals(Arrays.asList("bread", "noun", "pão"), shown());
    }

    @Test
    public void favouritesAndHistoryButtonsOpenTheirPages() {
        open();
        // Each item starts Activity with a pageId extra: 3 for favourites and 26 for history.
        item("favorites").performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(3, favourites.getIntExtra("pageId", 0));
        item("history").performClick();
        assertEquals(26, shadowOf(activity).getNextStartedActivity().getIntExtra("pageId", 0));
    }

    @Test
    public void historyGetsEachLookUpOnceInARow() {
        open();
        search("water");
        // Repeating "water" adds no second history entry; loadFor lists the newest first, so
        // "tree" comes before "water".
        search("water");
        search("tree");
        ArrayList<String> words = new ArrayList<>();
        for (EntryMapper entry : FavoritesStore.getInstance(activity).loadFor("en"))
            words.add(entry.getText());
        assertEquals(Arrays.asList("tree", "water"), words);
    }

    @Test
    public void starAddsAFavourite() {
        open();
        search("bread");
        assertTrue(item("addFav").isEnabled());
        // The star stores "bread" with "pão"; searching it again leaves the star disabled because
        // the word is already a favourite.
        item("addFav").performClick();
        assertTrue(FavoritesUtils.isFavorite(activity, "en", "bread"));
        assertEquals("pão", FavoritesUtils.findTranslation(activity, "en", "bread"));
        search("bread");
        assertFalse(item("addFav").isEnabled());
    }

    @Test
    public void twoWaySearchTriesTheOtherDirectionThenBothForSuggestions() {
        // With default settings the search is two-way, so "casa" is found from Portuguese.
        open();
        search("casa");
        assertEquals("pt", source());
        // "hospital" exists in both directions, so the English result is followed by an offer in
        // the other direction.
        search("hospital");
        assertEquals(Arrays.asList("hospital", "noun", "hospital", "In the other direction",
                "hospital  (Portuguese → English)"), shown());
        search("hospitl");
        ArrayList<String> texts = shown();
        assertEquals("Not found : hospitl", texts.get(0));
        // The suggestions from both directions each give "hospital", and the two copies stand next
        // to each other.
        assertEquals(texts.indexOf("hospital") + 1, texts.lastIndexOf("hospital"));
    }

    @Test
    public void pastedTextIsTrimmedAndSearched() {
        open();
        // Pasted text loses its leading spaces and is looked up without Enter, unlike the typed
        // text in the suggestion test.
        input.setText("  water");
        assertEquals("water", input.getText().toString());
        assertEquals("water", results.getResult().getEntry().getWord());
    }

    @Test
    public void theMoreLookedUpLanguageComesFirst() {
        AppSettings.setHasLangButton(true);
        open();
        item("changeDirection").performClick();
        search("casa");
        search("lar");
        // After two Portuguese look-ups and none in English, a freshly opened page starts with the
        // Portuguese flag.
        open();
        assertEquals(flag("pt"), shownFlag());
    }
}
