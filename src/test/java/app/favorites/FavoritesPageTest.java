/*
 * Tests FavoritesPage over favorites made through the real pages. setUp looks up and stars water,
 * bread and book on the search page, stars house on the dictionary panel, then opens the page.
 * rows reads the adapter as word=translation, so order, filtering and deletion show directly,
 * while tool clicks a toolbar item by tag and idles. The sort choice is kept in AppSettings and
 * read again when open rebuilds the page.
 */
package app.favorites;

import static app.favorites.LookUps.EN;
import static app.favorites.LookUps.PT;
import static app.favorites.LookUps.find;
import static app.favorites.LookUps.idle;
import static app.favorites.LookUps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import app.card.CardPanel;
import app.card.ResultView;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.settings2.Strings;
import app.ui.widget.Icon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Page 3 built as AppsActivity builds it, over words starred on pages 1 and 4. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesPageTest {
    private Activity activity;
    private FavoritesPage page;
    private FavoritesList list;

    @Before
    public void setUp() throws Exception {
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LookUps.onSearchPage(activity, true, "water", "bread", "book");
        LookUps.onDictionaryPanel(activity, "house");
        open();
    }

    /**
     * Can run again in a test to build a fresh page over the same stored favorites.
     */
    private void open() {
        page = new FavoritesPage(activity, EN, PT);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        idle();
        list = find(page.getContentView(), FavoritesList.class);
    }

    /** The rows shown, as "word=translation|". */
    private String rows() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EntryMapper entry = (EntryMapper) list.getAdapter().getItem(i);
            text.append(entry.getText()).append('=').append(entry.getTranslation()).append('|');
        }
        return text.toString();
    }

    private void tool(String tag) {
        page.getToolbar().findItem(tag).performClick();
        idle();
    }

    private void tap(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /**
     * Replaces the whole search text in one step rather than typing it.
     */
    private void search(String text) {
        find(page.getTopLayout(), EditText.class).setText(text);
        idle();
    }

    private void confirm() {
        View yes = shown(activity.getWindow().getDecorView(), Strings.get(activity, "yes"));
        ((View) yes.getParent()).performClick();
        idle();
    }

    @Test
    public void listsTheFavouritesNewestFirst() {
        // Newest first: house was starred last, on the dictionary panel.
        assertEquals("house=casa|book=livro|bread=pão|water=água|", rows());
        assertNotNull(shown(list.getChildAt(0), "casa"));
    }

    @Test
    public void searchFiltersTheList() {
        tool("search");
        // "b" matches the words book and bread; "ca" matches only the translation casa.
        search("b");
        assertEquals("book=livro|bread=pão|", rows());
        search("ca");
        assertEquals("house=casa|", rows());
        tool("search");
        assertEquals("house=casa|book=livro|bread=pão|water=água|", rows());
    }

    @Test
    public void sortSwitchesToAlphabetical() {
        // Both right-hand items stay after selection mode.
        tool("selection");
        tool("selection");
        // Sort turns on the sortFavs setting, shows a CheckBox symbol and orders the rows by word;
        // a second press goes back to newest first.
        tool("sort");
        assertTrue(AppSettings.isSortFavs());
        assertEquals(Icon.CheckBox, page.getToolbar().findItem("sort").getSymbol());
        assertEquals("book=livro|bread=pão|house=casa|water=água|", rows());
        tool("sort");
        assertEquals("house=casa|book=livro|bread=pão|water=água|", rows());
    }

    @Test
    public void selectsSeveralAndDeletesThem() {
        tool("selection");
        // In selection mode, rows 0 and 2 are house and bread.
        tap(0);
        tap(2);
        assertTrue(page.getToolbar().findItem("delete").isEnabled());
        tool("delete");
        confirm();
        assertEquals("book=livro|water=água|", rows());
        // The deletion also reaches FavoritesUtils, which keeps two entries for "en".
        assertEquals(2, FavoritesUtils.getInstance(activity).getEntries("en").size());
    }

    @Test
    public void opensOneOnItsTranslation() {
        // Outside selection mode a tap opens the card; row 2 is bread.
        tap(2);
        CardPanel card = find(page.getContentLayout(), CardPanel.class);
        assertEquals("bread", find(card, ResultView.class).getResult().getEntry().getWord());
        assertNotNull(shown(card, "pão"));
    }

    @Test
    public void copiesAllToTheClipboard() {
        tool("selection");
        tool("selection");
        tool("copyAll");
        ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        // The clip's label is the language pair, and its text is one "word|translation" line per
        // row in the shown order, each ending with a newline.
        assertEquals("en|pt", clip.getDescription().getLabel().toString());
        assertEquals("house|casa\nbook|livro\nbread|pão\nwater|água\n", clip.getItemAt(0).getText().toString());
    }

    @Test
    public void theSortSettingOutlivesThePage() {
        tool("sort");
        // Rebuilding the page keeps alphabetical order because the setting is stored.
        open();
        assertEquals(Icon.CheckBox, page.getToolbar().findItem("sort").getSymbol());
        assertEquals("book=livro|bread=pão|house=casa|water=água|", rows());
    }

    @Test
    public void filterIsACaseSensitivePrefixOfWordOrTranslationAndRestartsOnANewKey() {
        tool("search");
        // "B" matches nothing because the match is case-sensitive.
        search("B");
        assertEquals("", rows());
        search("w");
        search("wa");
        assertEquals("water=água|", rows());
        // "h" does not extend "wa", so it searches every favourite again.
        search("h");
        assertEquals("house=casa|", rows());
        // "l" matches book through the start of its translation livro.
        search("l");
        assertEquals("book=livro|", rows());
    }

    @Test
    public void deleteTakesTheCheckedRowsOfTheFilteredList() {
        tool("search");
        search("b");
        tool("selection");
        // Delete is disabled with nothing checked, and tapping the same row twice unchecks it
        // again.
        assertFalse(page.getToolbar().findItem("delete").isEnabled());
        tap(1);
        tap(1);
        assertFalse(page.getToolbar().findItem("delete").isEnabled());
        // Select all checks only book and bread, the rows the filter shows, so house and water
        // survive.
        tool("selectAll");
        tool("delete");
        confirm();
        assertEquals("house=casa|water=água|", rows());
    }
}
