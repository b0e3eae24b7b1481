/*
 * Robolectric tests that open WordListActivity over a store seeded with two words in list 0 and
 * one in list 1. They check what the list shows and what is stored after taps on tabs, icons, the
 * search box and the add button. Each test resets the settings, builds a fresh activity and
 * inserts the words in setUp, and tearDown releases the speech engine. The helpers read the
 * visible rows, reach a word's card through its parent views and switch tabs, while WordPages
 * supplies lookups, the idle step and the stored-word strings.
 */
package app.dictionary.ui;

import static app.dictionary.ui.WordPages.find;
import static app.dictionary.ui.WordPages.icon;
import static app.dictionary.ui.WordPages.idle;
import static app.dictionary.ui.WordPages.shown;
import static app.dictionary.ui.WordPages.stored;
import static app.dictionary.ui.WordPages.verb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.language.LanguageUtils;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.ui.widget.Icon;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Page 22 built as AppsActivity builds it, over words kept in the default list. */
@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {
    private Activity activity;
    private WordListActivity page;
    private WordListView list;

    @Before
    public void setUp() {
        // Resetting before init keeps settings written by an earlier test out of this one.
        SettingsReset.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity);
        WordStore store = WordStore.getInstance(activity);
        store.insert(verb("water", "água", 0));
        store.insert(verb("book", "livro", 0));
        // bread goes to list 1, so the assertions that show only water and book also prove the
        // page keeps to list 0.
        store.insert(verb("bread", "pão", 1));
    }

    @After
    public void tearDown() {
        LanguageUtils.release();
    }

    private void open() {
        page = new WordListActivity(activity);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        // idle runs the pending main-looper work, so the list has laid out its cards before find
        // looks for the WordListView.
        idle();
        list = find(page.getContentLayout(), WordListView.class);
    }

    /** The words shown in the list, as "word=translation|". */
    private String rows() {
        StringBuilder text = new StringBuilder();
        // Walks only the attached child views and maps each through getFirstVisiblePosition to its
        // adapter item, so words scrolled out of view are not listed and hidden cards are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            WordItemView card = (WordItemView) list.getChildAt(i);
            if (card.getVisibility() == View.VISIBLE)
                text.append(((Verb) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getText())
                        .append('=').append(((Verb) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getTranslation()).append('|');
        }
        return text.toString();
    }

    private View card(String word) {
        // Climbs three parents from the text view showing the word up to its card, so a change in
        // how WordItemView nests its views breaks this helper.
        return (View) shown(list, word).getParent().getParent().getParent();
    }

    private void tab(String title) {
        ((View) shown(page.getContentLayout(), title).getParent().getParent()).performClick();
        idle();
    }

    @Test
    public void addedWordsShowUnderUnmemorized() {
        open();
        assertEquals("water=água|book=livro|", rows());
        // "(2)" is the count of the two unmemorized words in list 0.
        assertNotNull(shown(page.getContentLayout(), "(2)"));
    }

    @Test
    public void aWordMarkedMemorizedMovesTabs() {
        open();
        // HeartLine is the icon of an unmemorized card, and tapping it stores the change at once,
        // before any tab switch.
        icon(card("water"), Icon.HeartLine).performClick();
        assertEquals("book=livro|", stored(activity, 0, false));
        tab("Memorized");
        assertEquals("water=água|", rows());
        assertNotNull(shown(page.getContentLayout(), "(1)"));
        tab("Unmemorized");
        assertEquals("book=livro|", rows());
    }

    @Test
    public void searchFiltersByWordOrTranslation() {
        open();
        icon(page.getTopLayout(), Icon.Search).performClick();
        EditText query = find(page.getTopLayout(), EditText.class);
        // "liv" matches only the translation livro and none of the words, so matching covers
        // translations as well.
        query.setText("liv");
        idle();
        assertEquals("book=livro|", rows());
        query.setText("");
        idle();
        assertEquals("water=água|book=livro|", rows());
    }

    @Test
    public void searchIgnoresCapitals() {
        open();
        icon(page.getTopLayout(), Icon.Search).performClick();
        // A capital L still finds livro, so matching ignores case.
        find(page.getTopLayout(), EditText.class).setText("Liv");
        idle();
        assertEquals("book=livro|", rows());
    }

    @Test
    public void theSearchBoxAsksTheKeyboardForText() {
        open();
        icon(page.getTopLayout(), Icon.Search).performClick();
        EditorInfo info = new EditorInfo();
        find(page.getTopLayout(), EditText.class).onCreateInputConnection(info);
        // The mask keeps only the class bits, so extra flags the page adds to the input type do
        // not fail the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void speaksTheWordAndItsTranslation() {
        LanguageUtils.applyLanguage(activity, "en");
        // Both languages are marked available and the engine's init is fired by hand, so speech
        // can go through before the page opens.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        open();
        View card = card("water");
        icon(card, Icon.Sound).performClick();
        assertEquals("water", shadowOf(tts).getLastSpokenText());
        // The translation's speaker is found one parent up from the água text, because the card
        // has a Sound icon for each side.
        View translate = icon((View) shown(card, "água").getParent(), Icon.Sound);
        translate.performClick();
        assertEquals("água", shadowOf(tts).getLastSpokenText());
        assertEquals("pt", shadowOf(tts).getCurrentLanguage().getLanguage());
    }

    @Test
    public void deleteIsRefusedUnderTheThreshold() {
        open();
        icon(card("water"), Icon.Delete).performClick();
        // With only two words stored, the delete is refused; endsWith allows for any text the
        // message puts before this sentence.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Word count is very low. Please add words before deleting."));
        assertEquals("water=água|book=livro|", stored(activity, 0, false));
    }

    @Test
    public void aRefusedDeleteLeavesTheButtonUsable() {
        open();
        View delete = icon(card("water"), Icon.Delete);
        delete.performClick();
        // After a refusal the button stays enabled, so another tap can be made.
        assertTrue(delete.isEnabled());
    }

    @Test
    public void addButtonOpensPage21() {
        open();
        icon(page.getHeaderLayout(), Icon.Plus).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), intent.getComponent().getClassName());
        // The page starts the same activity class again with pageId 21 rather than a separate
        // activity.
        assertEquals(21, intent.getIntExtra("pageId", 0));
    }

    @Test
    public void memorizedToggleGoesBothWays() {
        Verb water = WordStore.getInstance(activity).getWords(0, false).get(0);
        // 1 marks water as known before the page opens, so it starts under the Memorized tab.
        water.setMemorized(1);
        WordStore.updateWord(activity, water);
        open();
        tab("Memorized");
        icon(card("water"), Icon.Heart).performClick();
        assertEquals("water=água|book=livro|", stored(activity, 0, false));
        // The empty string means no memorized words remain in list 0.
        assertEquals("", stored(activity, 0, true));
    }

    @Test
    public void deleteWorksAboveTwoHundredFiftyWordsInAllLists() {
        WordStore store = WordStore.getInstance(activity);
        // Adds 247 words to list 2, so together with water, book and bread all lists hold 250.
        for (int i = 3; i < 250; i++)
            store.insert(verb("w" + i, "p" + i, 2));
        open();
        icon(card("water"), Icon.Delete).performClick();
        // At exactly 250 words the delete is still refused, so the count stays 250.
        assertEquals(250, WordStore.getWordCount(activity));
        store.insert(verb("w250", "p250", 2));
        icon(card("book"), Icon.Delete).performClick();
        assertEquals(250, WordStore.getWordCount(activity));
        // After a 251st word is added, the delete of book goes through, leaving water alone in
        // list 0.
        assertEquals("water=água|", stored(activity, 0, false));
    }
}
