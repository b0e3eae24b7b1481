/*
 * Opens the phrasal-verb page under Robolectric with English and Portuguese and checks its list,
 * search, detail card and behaviour without assets. open() builds an activity, sets the assets
 * switch before the page is created, then takes the list view from the page. verbs, find and texts
 * read the adapter and the view tree that the assertions compare.
 */
package app.phrasal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.card.CardPanel;
import app.language.Language;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;

import com.bratenix.porengfree.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Page 6 built as AppsActivity builds it, with a real activity. */
@RunWith(RobolectricTestRunner.class)
public class PhrasalDialogTest {
    private PhrasalDialog page;
    private PhrasalListView list;

    /** An activity whose assets can be swapped for an empty set, as if the app shipped none. */
    public static class BareActivity extends Activity {
        /**
         * False by default, so assets are real. open() sets it before the page is built, so the
         * page's asset reads see the empty set.
         */
        private boolean bare;

        @Override
        public AssetManager getAssets() {
            return bare ? new AssetManager() : super.getAssets();
        }
    }

    @Before
    public void setUp() {
        // Settings are reset before each test so stored state does not carry over between tests.
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
    }

    private void open(boolean bare) {
        BareActivity activity = Robolectric.buildActivity(BareActivity.class).setup().get();
        activity.bare = bare;
        page = new PhrasalDialog(activity, new Language("English", "en", R.drawable.en),
                new Language("Portuguese", "pt", R.drawable.pt));
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the first child of the page's content layout.
        list = (PhrasalListView) page.getContentLayout().getChildAt(0);
    }

    private ArrayList<String> verbs() {
        ArrayList<String> verbs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            verbs.add(((PhrasalVerb) list.getAdapter().getItem(i)).getVerb());
        return verbs;
    }

    /**
     * Depth-first search that returns the view itself when it matches, else the first match among
     * its descendants, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Collects the text of every TextView in pre-order, without checking visibility.
     */
    private static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void listsTheVerbsOfTheAsset() {
        open(false);
        assertEquals(32, verbs().size());
        assertEquals("give up", verbs().get(0));
        assertEquals("throw away", verbs().get(31));
        // The first row shows the verb followed by its meaning.
        assertEquals("[give up, to stop trying]", texts(list.getChildAt(0)).toString());
    }

    @Test
    public void searchNarrowsTheList() {
        open(false);
        EditText input = find(page.getTopLayout(), EditText.class);
        input.setText("look");
        assertEquals("[look for, look after, look up]", verbs().toString());
        input.setText("to return");
        // None of these verb names contains "to return", so the search matches more than the verb
        // text.
        assertEquals("[come back, go back, give back, call back]", verbs().toString());
    }

    @Test
    public void aTapShowsTheVerbsTranslations() {
        open(false);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ArrayList<String> shown = texts(find(page.getContentLayout(), CardPanel.class));
        // The first text in the card is dropped; the rest are the verb, its kind and its two
        // translations.
        assertEquals("[give up, phrasal verb, desistir, abandonar]", shown.subList(1, shown.size()).toString());
    }

    @Test
    public void aMissingAssetLeavesNoList() {
        open(true);
        assertNull(list.getAdapter());
        find(page.getTopLayout(), EditText.class).setText("look");
        // With no assets the adapter stays null, and typing a search does not create one.
        assertNull(list.getAdapter());
    }
}
