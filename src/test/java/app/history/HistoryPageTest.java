/*
 * Tests HistoryPage over three saved translations: good day and good night from English to
 * Portuguese, and casa grande from Portuguese to English, saved in that order. setUp opens the
 * page and takes its list as the first child of the content layout. texts reads the adapter's
 * source texts, tool clicks a toolbar item by tag and idles the main looper, and find searches for
 * shown text. Deletion needs selection mode, the delete tool and a yes confirmation.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.language.Language;
import app.search.SearchBar;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.settings2.Strings;
import app.translate.TranslationEntry;
import app.ui.widget.Icon;

import com.bratenix.porengfree.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryPageTest {
    private Activity activity;
    private HistoryPage page;
    private HistoryListView list;

    @Before
    public void setUp() {
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
        Language en = new Language("English", "en", R.drawable.en);
        Language pt = new Language("Portuguese", "pt", R.drawable.pt);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every entry is saved with id 0; the test relies on the store keeping all three anyway.
        HistoryStore.save(activity, new TranslationEntry(0, "good day", "bom dia", en, pt));
        HistoryStore.save(activity, new TranslationEntry(0, "casa grande", "house big", pt, en));
        HistoryStore.save(activity, new TranslationEntry(0, "good night", "bom noite", en, pt));
        page = new HistoryPage(activity);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the list is the content layout's first child.
        list = (HistoryListView) page.getContentLayout().getChildAt(0);
    }

    private String texts() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            text.append(((TranslationEntry) list.getAdapter().getItem(i)).getText()).append('|');
        return text.toString();
    }

    private void tool(String tag) {
        page.getToolbar().findItem(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    private void confirm() {
        // The dialog's button is a ColorButton around the text.
        ((View) find(activity.getWindow().getDecorView(), Strings.get(activity, "yes")).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTranslationsNewestFirst() {
        assertEquals("good night|casa grande|good day|", texts());
        // A row shows its language pair as two names joined by the RightArrow glyph.
        assertTrue(find(list, "Portuguese" + Icon.RightArrow.glyph + "English") != null);
    }

    @Test
    public void searchFiltersBySourceText() throws Exception {
        tool("search");
        // The search bar sits in the private searchPanel field, reached by reflection; "good"
        // filters on source text, so casa grande drops out.
        Field searchPanel = HistoryPage.class.getDeclaredField("searchPanel");
        searchPanel.setAccessible(true);
        ((SearchBar) searchPanel.get(page)).getInput().setText("good");
        assertEquals("good night|good day|", texts());
        tool("search");
        assertEquals("good night|casa grande|good day|", texts());
    }

    @Test
    public void opensOneTranslation() {
        // Row 1 is casa grande, and opening it shows both its source and its translation.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(find(activity.getWindow().getDecorView(), "house big") != null);
        assertTrue(find(activity.getWindow().getDecorView(), "casa grande") != null);
    }

    @Test
    public void deletesOneTranslation() {
        tool("selection");
        // In selection mode, tapping row 0 checks good night.
        list.performItemClick(list.getChildAt(0), 0, 0);
        tool("delete");
        confirm();
        assertEquals("casa grande|good day|", texts());
        // The store is left with two entries too.
        assertEquals(2, HistoryStore.getInstance(activity).getAll().size());
    }

    @Test
    public void clearsAllTranslations() {
        tool("selection");
        tool("selectAll");
        tool("delete");
        confirm();
        assertEquals("", texts());
        // Clearing all also empties the store.
        assertTrue(HistoryStore.getInstance(activity).getAll().isEmpty());
    }
}
