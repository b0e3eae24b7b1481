/*
 * Drives WordSearchDialog from English to Portuguese inside a bare Robolectric activity. Each test
 * opens the page, takes the word and translation inputs, types words as separate keystrokes
 * followed by Enter, and clicks toolbar items or text-labelled buttons. It then checks toasts,
 * enabled states and what WordStore keeps. open must run before any helper that uses page or
 * input, because those fields are only set there.
 */
package app.dictionary.ui;

import static app.dictionary.ui.WordPages.find;
import static app.dictionary.ui.WordPages.icon;
import static app.dictionary.ui.WordPages.idle;
import static app.dictionary.ui.WordPages.shown;
import static app.dictionary.ui.WordPages.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import app.favorites.EntryMapper;
import app.favorites.FavoritesUtils;
import app.search.ui.Entry;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.settings2.Strings;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;

import com.bratenix.porengfree.LanguageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Page 21 built as AppsActivity builds it. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchDialogTest {
    /**
     * Suffix of the toast shown when a looked-up word is already in the list.
     */
    private static final String EXISTS = "This word exists in the database!";
    private Activity activity;
    private LanguageConfig config;
    private WordSearchDialog page;
    private AutoCompleteTextView input;
    private AutoCompleteTextView translation;

    /**
     * Settings are reset and AppSettings is initialised on the new activity before each test, so
     * premium state set by one test does not leak into the next.
     */
    @Before
    public void setUp() {
        SettingsReset.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity);
        config = LanguageConfig.getInstance(activity);
    }

    /**
     * The first AutoCompleteTextView under the top layout is the word input, and the first under
     * the content layout is the translation box; idling first lets the shown page finish its
     * posted work before the search.
     */
    private void open() {
        page = new WordSearchDialog(activity, config.getEnglish(), config.getPortuguese());
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        idle();
        input = find(page.getTopLayout(), AutoCompleteTextView.class);
        translation = find(page.getContentLayout(), AutoCompleteTextView.class);
    }

    /** Types the word and presses Enter. */
    private void lookUp(String word) {
        // Clearing first stops the new word from being appended to the last one; appending one
        // character at a time fires a text change per keystroke, as typing does.
        input.setText("");
        for (char c : word.toCharArray())
            input.append(String.valueOf(c));
        // Only the key-up of Enter is sent, so the page is expected to act on ACTION_UP.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private void save(String word) {
        lookUp(word);
        // There is no idle after the click, so checks made right after save see only what the
        // click did at once.
        page.getToolbar().findItem("save").performClick();
    }

    /**
     * The clickable control is the parent of its visible label; a label that is not shown makes
     * shown return null and this throws a NullPointerException.
     */
    private View button(String text) {
        return (View) shown(activity.getWindow().getDecorView(), text).getParent();
    }

    /**
     * Stars a word directly through FavoritesUtils with the config's English and Portuguese,
     * without going through any page.
     */
    private static void star(Activity activity, String word) {
        LanguageConfig config = LanguageConfig.getInstance(activity);
        FavoritesUtils.addFavorite(activity, EntryMapper.fromResult(
                Translator.translate(activity, word, config.getEnglish(), config.getPortuguese())));
    }

    @Test
    public void addsTwoWordsToTheDefaultList() {
        open();
        save("water");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Saved : water - água"));
        save("book");
        // List 0, not memorized, oldest first: water was saved before book.
        assertEquals("water=água|book=livro|", stored(activity, 0, false));
    }

    @Test
    public void pickingTheSecondSuggestionShowsItsTranslation() {
        open();
        for (char c : "hou".toCharArray())
            input.append(String.valueOf(c));
        input.showDropDown();
        // The suggestion list lives in the private popup field mPopup, read by reflection because
        // the widget does not expose it.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        assertEquals("house", ((Entry) list.getItemAtPosition(1)).getWord());
        // The item view is built from the adapter for position 1, so the click works even if the
        // popup's list has not laid out its rows.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("casa", translation.getText().toString());
    }

    @Test
    public void aWordAlreadyInTheListIsFlagged() {
        open();
        save("water");
        lookUp("book");
        assertEquals("livro", translation.getText().toString());
        // Looking up a word that is not in the list must not leave the exists toast; looking up
        // the saved word then does.
        assertFalse(ShadowToast.getTextOfLatestToast().endsWith(EXISTS));
        lookUp("water");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(EXISTS));
    }

    @Test
    public void eachBoxDrawsItsBackgroundAtItsOwnSize() {
        open();
        View box = (View) input.getParent();
        View translationBox = (View) translation.getParent();
        // Drawing the whole window into a 720 x 1280 bitmap gives each background its bounds, so
        // each can be compared with the width of its own box.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        assertEquals(box.getWidth(), box.getBackground().getBounds().width());
        assertEquals(translationBox.getWidth(), translationBox.getBackground().getBounds().width());
    }

    @Test
    public void importsFavouritesOnceEachInTheBackground() {
        open();
        save("water");
        star(activity, "water");
        star(activity, "house");
        star(activity, "bread");
        page.getToolbar().findItem("addFavs").performClick();
        // The item is checked before idle, so it is disabled while the import is still pending.
        assertFalse(page.getToolbar().findItem("addFavs").isEnabled());
        idle();
        assertTrue(shown(activity.getWindow().getDecorView(), "All favorites added to the word list.") != null);
        // After idle, water appears once even though it was both saved and starred; the two
        // starred-only words follow it.
        assertEquals("water=água|bread=pão|house=casa|", stored(activity, 0, false));
    }

    @Test
    public void lockedControlsStayLockedWhenNotAdFree() {
        open();
        // Without premium the list button reads "Default List (Premium)", and the second child of
        // its row is the list manager control.
        ColorButton listButton = (ColorButton) button("Default List (Premium)");
        LinearLayout listBox = (LinearLayout) listButton.getParent();
        assertFalse(translation.isEnabled());
        assertFalse(listButton.isEnabled());
        assertFalse(listBox.getChildAt(1).isEnabled());

        // Opens the upgrade offer and asks for a video ad; the test expects the reward to fail
        // with the rewardFail toast.
        button(Strings.get(activity, "preUpg")).performClick();
        button(Strings.get(activity, "showVideoAd")).performClick();
        idle();
        assertEquals(Strings.get(activity, "rewardFail"), ShadowToast.getTextOfLatestToast());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The offer is the last child added to the content frame; a key-up touch at (1, 1) must
        // remove it.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(overlay.getParent());
        assertFalse(AppSettings.isAdFree());
        assertFalse(translation.isEnabled());
        assertFalse(listButton.isEnabled());
        assertFalse(listBox.getChildAt(1).isEnabled());
    }

    @Test
    public void listManagerAddsListsUpToTen() {
        // Eight more named lists exist before the page opens, and premium is on, so the controls
        // start enabled.
        for (int i = 1; i < 9; i++)
            WordLists.getInstance().add("List " + i);
        AppSettings.setPremium(true);
        open();
        assertTrue(translation.isEnabled());
        assertNull(shown(page.getContentView(), Strings.get(activity, "preUpg")));
        ColorButton listButton = (ColorButton) button("Default List");
        ((LinearLayout) listButton.getParent()).getChildAt(1).performClick();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The list manager is the newest child of the content frame; its plus icon's parent is the
        // add button, and that button's parent holds the rows.
        View add = icon(content.getChildAt(content.getChildCount() - 1), Icon.Plus);
        ViewGroup addButton = (ViewGroup) add.getParent();
        ViewGroup rows = (ViewGroup) addButton.getParent();
        assertEquals(9, rows.getChildCount());
        addButton.performClick();
        // The add press puts an editable row at index 8: child 0 is the name field and child 3
        // confirms it.
        LinearLayout row = (LinearLayout) rows.getChildAt(8);
        ((EditText) row.getChildAt(0)).setText("Travel");
        row.getChildAt(3).performClick();
        assertEquals(10, WordLists.getInstance().getLists().size());
        assertEquals("Travel", WordLists.getInstance().getLists().get(9).getName());

        // With ten lists stored, another press leaves ten rows and disables the add button.
        addButton.performClick();
        assertEquals(10, rows.getChildCount());
        assertFalse(addButton.isEnabled());
    }
}
