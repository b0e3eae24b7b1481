/*
 * Tests FavoritesDialog over the look-up history. setUp looks up water, tree and bread on the
 * search page without starring, then shows the dialog and finds its FavoritesList. words reads the
 * adapter's items, so it reflects filtering rather than which rows are laid out. Deletion goes
 * through selection mode, the delete tool and the yes confirmation, and then both the list and
 * FavoritesStore are checked.
 */
package app.favorites;

import static app.favorites.LookUps.EN;
import static app.favorites.LookUps.PT;
import static app.favorites.LookUps.find;
import static app.favorites.LookUps.idle;
import static app.favorites.LookUps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.card.CardPanel;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.settings2.Strings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Page 26 built as AppsActivity builds it, over words looked up on page 1. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesDialogTest {
    private Activity activity;
    private FavoritesDialog page;
    private FavoritesList list;

    @Before
    public void setUp() throws Exception {
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LookUps.onSearchPage(activity, false, "water", "tree", "bread");
        page = new FavoritesDialog(activity, EN, PT);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        idle();
        list = find(page.getContentView(), FavoritesList.class);
    }

    /**
     * Each item's word followed by "|", in adapter order.
     */
    private String words() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            text.append(((EntryMapper) list.getAdapter().getItem(i)).getText()).append('|');
        return text.toString();
    }

    private void tool(String tag) {
        page.getToolbar().findItem(tag).performClick();
        idle();
    }

    private void tap(int position) {
        // Clicks the laid-out child at that position, so the position must be a visible row.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private void deleteChecked() {
        tool("delete");
        ((View) shown(activity.getWindow().getDecorView(), Strings.get(activity, "yes")).getParent()).performClick();
        idle();
    }

    @Test
    public void listsTheLookedUpWordsNewestFirst() {
        // Newest first: bread was looked up last.
        assertEquals("bread|tree|water|", words());
        assertNotNull(shown(list.getChildAt(1), "árvore"));
    }

    @Test
    public void searchFiltersTheList() {
        tool("search");
        EditText input = find(page.getTopLayout(), EditText.class);
        // "t" matches only tree's word, while "á" matches the translations árvore and água.
        input.setText("t");
        assertEquals("tree|", words());
        input.setText("á");
        assertEquals("tree|water|", words());
        // A second press of search closes it and restores every entry.
        tool("search");
        assertEquals("bread|tree|water|", words());
    }

    @Test
    public void opensOneOnItsTranslation() {
        tap(1);
        assertNotNull(shown(find(page.getContentLayout(), CardPanel.class), "árvore"));
    }

    @Test
    public void deletesOne() {
        tool("selection");
        tap(1);
        deleteChecked();
        assertEquals("bread|water|", words());
        // The store keeps two entries for "en" after tree is removed.
        assertEquals(2, FavoritesStore.getInstance(activity).loadFor("en").size());
    }

    @Test
    public void clearsAll() {
        tool("selection");
        tool("selectAll");
        deleteChecked();
        assertEquals("", words());
        assertTrue(FavoritesStore.getInstance(activity).loadFor("en").isEmpty());
    }
}
