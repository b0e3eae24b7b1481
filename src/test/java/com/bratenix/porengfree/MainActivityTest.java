/*
 * Starts MainActivity under Robolectric and checks what it shows and which AppsActivity page it
 * asks for. The page it opens is read as the next started intent from its shadow, and where the
 * page itself matters the test builds AppsActivity from that page id and reads its private
 * currentPage. Before each test, TrainingState.reset clears the app singletons and the static
 * flags of SettingsPanel and AppsActivity are set false, so no test inherits them. The settings
 * tests run stop, restart, start and resume to reach the activity's return path.
 */
package com.bratenix.porengfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dictionary.ui.WordListActivity;
import app.dictionary.ui.WordSearchDialog;
import app.favorites.FavoritesDialog;
import app.favorites.FavoritesPage;
import app.history.HistoryPage;
import app.lib.features.card.ActionView;
import app.lib.features.card.WordView;
import app.lib.features.quiz.QuizPage;
import app.lib.features.quiz.QuizResultPage;
import app.matching.MatchingGame;
import app.phrasal.PhrasalDialog;
import app.rewards.AdUnitHolder;
import app.screen.FlashcardView;
import app.screen.GapFillView;
import app.search.ui.SearchPage;
import app.search.ui.Translator;
import app.search2.SearchEntry;
import app.search2.DictionaryPanel;
import app.settings.SettingsPanel;
import app.settings2.AppSettings;
import app.translate.TranslatePopup;
import app.ui.widget.ColorButton;

import com.bratenix.dictionarylibrary.training.TrainingState;
import com.bratenix.dictionarylibrary.test.ListeningTestScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The program started as Android starts it: MainActivity, and the AppsActivity it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The page class AppsActivity builds for each button's id. */
    private static final Map<Integer, Class<?>> PAGES = new HashMap<>();

    static {
        // Paired with ids by index, ids[i] being the page id of pages[i], so both arrays must keep
        // the same length and order; for example ids[14] = 10 maps to MatchingGame.
        Class<?>[] pages = {SearchPage.class, TranslatePopup.class, FavoritesPage.class, DictionaryPanel.class,
                PhrasalDialog.class, FlashcardView.class, QuizPage.class, GapFillView.class, QuizResultPage.class,
                WordSearchDialog.class, WordListActivity.class, SettingsPanel.class, HistoryPage.class,
                FavoritesDialog.class, MatchingGame.class, ListeningTestScreen.class};
        int[] ids = {1, 2, 3, 4, 6, 7, 8, 18, 20, 21, 22, 23, 24, 26, 10, 14};
        for (int i = 0; i < ids.length; i++)
            PAGES.put(ids[i], pages[i]);
    }

    @Before
    public void setUp() throws Exception {
        TrainingState.reset();
        SettingsPanel.themeChanged = false;
        SettingsPanel.overlayPermissionRequested = false;
        AppsActivity.visible = false;
    }

    private static void idle() {
        // Three rounds over every looper also run work posted from one looper to another while
        // idling.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers())
                shadowOf(looper).idle();
        }
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /**
     * Adds the view itself and every descendant of the given type, depth first, to found and
     * returns that same list.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static <T extends View> T findOne(MainActivity activity, Class<T> type) {
        // Takes the first match in the window; with none, get(0) throws and the test fails.
        return find(activity.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(view, TextView.class, new ArrayList<TextView>()))
            texts.add(text.getText().toString());
        return texts;
    }

    /** The page id and word of the AppsActivity the activity started, or null when it started none. */
    private static Intent startedPage(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next one
        // or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Any start found must be of AppsActivity; no start at all is returned as null.
        if (next != null)
            assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theMainScreenShowsAWordCardAndAButtonForEachPage() {
        MainActivity activity = start(intent()).get();

        WordView card = findOne(activity, WordView.class);
        assertEquals(View.VISIBLE, card.getVisibility());
        List<String> cardTexts = texts(card);
        // The card's first two TextViews must both have text.
        assertFalse(cardTexts.get(0).isEmpty());
        assertFalse(cardTexts.get(1).isEmpty());
        LanguageConfig config = LanguageConfig.getInstance(activity);
        List<String> buttonTexts = texts(findOne(activity, ActionView.class));
        for (List<ActionView.Item> items : Arrays.asList(config.getButtonItems(), config.getExtraButtonItems())) {
            for (ActionView.Item item : items)
                assertTrue(item.label, buttonTexts.contains(item.label));
        }
        // Main and extra items together give the 16 buttons that eachButtonOpensItsPage counts and
        // PAGES maps.
        assertEquals(16, config.getButtonItems().size() + config.getExtraButtonItems().size());
    }

    @Test
    public void theInstallerDialogShowsOnTheFirstStartOnly() {
        MainActivity first = start(intent()).get();
        ViewGroup content = first.findViewById(android.R.id.content);
        // On a first start the content holds two views, one of them carrying the installer's
        // title, until the install finishes on the loopers.
        assertEquals(2, content.getChildCount());
        assertTrue(texts(content).contains(first.getString(R.string.dbInsTitle)));
        idle();
        assertEquals(1, content.getChildCount());

        // A second start in the same test finds the words installed and adds no dialog.
        MainActivity second = start(intent()).get();
        assertEquals(1, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void eachButtonOpensItsPage() throws Exception {
        MainActivity activity = start(intent()).get();
        idle();
        List<ColorButton> buttons = find(findOne(activity, ActionView.class), ColorButton.class, new ArrayList<ColorButton>());
        assertEquals(16, buttons.size());
        // currentPage is private, so it is read by reflection from each built AppsActivity.
        Field currentPage = AppsActivity.class.getDeclaredField("currentPage");
        currentPage.setAccessible(true);
        for (ColorButton button : buttons) {
            button.performClick();
            int pageId = startedPage(activity).getIntExtra("pageId", -1);
            // AppsActivity is built from a fresh intent holding only the page id, not from the
            // started intent.
            AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, new Intent(activity, AppsActivity.class)
                    .putExtra("pageId", pageId)).setup().get();
            // Every page is expected to be an AdUnitHolder whose content view is the first child
            // of the activity's content.
            AdUnitHolder page = (AdUnitHolder) currentPage.get(apps);
            assertSame("page " + pageId, PAGES.get(pageId), page.getClass());
            assertSame(page.getContentView(), ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0));
            if (pageId == 10) {
                // Back during a round reaches the game's own leave confirmation instead of closing.
                apps.onBackPressed();
                assertFalse(apps.isFinishing());
            }
            // Each AppsActivity is finished before the next button is clicked.
            apps.finish();
        }
    }

    @Test
    public void aWordOrSharedTextOpensTheDictionaryOrTheTranslator() {
        Intent shared = intent().setAction(Intent.ACTION_SEND).setType("text/plain");
        // Shared text with blanks around one word opens page 1 with the trimmed word.
        Intent page = startedPage(start(new Intent(shared).putExtra(Intent.EXTRA_TEXT, " casa ")).get());
        assertEquals(1, page.getIntExtra("pageId", -1));
        assertEquals("casa", page.getStringExtra("word"));

        // Several words open page 2 instead; a word given as the extra opens page 1 for house and
        // page 2 for zzzz.
        page = startedPage(start(new Intent(shared).putExtra(Intent.EXTRA_TEXT, "the house is big")).get());
        assertEquals(2, page.getIntExtra("pageId", -1));
        page = startedPage(start(intent().putExtra("word", "house")).get());
        assertEquals(1, page.getIntExtra("pageId", -1));
        page = startedPage(start(intent().putExtra("word", "zzzz")).get());
        assertEquals(2, page.getIntExtra("pageId", -1));
    }

    @Test
    public void aPageIdIsForwardedAndTheDictionaryOpensAtStartWhenSet() {
        // A page id extra is passed straight on, while a plain start opens no page at all.
        assertEquals(8, startedPage(start(intent().putExtra("pageId", 8)).get()).getIntExtra("pageId", -1));
        assertNull(startedPage(start(intent()).get()));

        // Settings must be initialised before the flag is set; with it, a plain start opens page
        // 1.
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.setCanStartDictionary(true);
        assertEquals(1, startedPage(start(intent()).get()).getIntExtra("pageId", -1));
    }

    @Test
    public void aSettingsChangeIsAppliedOnReturn() {
        ActivityController<MainActivity> controller = start(intent());
        MainActivity activity = controller.get();
        WordView card = findOne(activity, WordView.class);
        ActionView actions = findOne(activity, ActionView.class);
        // The first row of the action view holds two buttons in the default menu mode.
        assertEquals(2, ((LinearLayout) ((ViewGroup) actions.getChildAt(0)).getChildAt(0)).getChildCount());

        // These three settings alone change nothing on return: the card stays visible while
        // themeChanged is false.
        AppSettings.setRandomWordStatus(0);
        AppSettings.saveInt("MainMenuMode", 1);
        AppSettings.setLightTheme(false);
        controller.stop().restart().start().resume();
        assertEquals(View.VISIBLE, card.getVisibility());

        // With the flag set, the return applies all three and clears it: the card hides, the row
        // holds one button and the window turns dark grey.
        SettingsPanel.themeChanged = true;
        controller.stop().restart().start().resume();
        assertFalse(SettingsPanel.themeChanged);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(1, ((LinearLayout) ((ViewGroup) actions.getChildAt(0)).getChildAt(0)).getChildCount());
        assertEquals(Color.argb(255, 41, 41, 41), ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void aSwappedNativeLanguageShowsWordsOfTheOtherOnReturn() {
        ActivityController<MainActivity> controller = start(intent());
        MainActivity activity = controller.get();
        idle();
        LanguageConfig config = LanguageConfig.getInstance(activity);
        String nativeCode = config.getNative().getLanguageCode();
        // As the language button on page 23 swaps them.
        config.setNative(config.getTarget().getLanguageCode());
        // Setting themeChanged makes the return rebuild with the swapped languages.
        SettingsPanel.themeChanged = true;
        controller.stop().restart().start().resume();
        WordView card = findOne(activity, WordView.class);
        List<String> words = new ArrayList<>();
        // The words the card may show are the entries Translator.translate gives for the new
        // target code.
        for (SearchEntry entry : Translator.translate(activity, config.getTarget().getLanguageCode()))
            words.add(entry.getWord());
        for (int i = 0; i < 5; i++, card.refresh())
            assertTrue(texts(card).get(0), words.contains(texts(card).get(0)));
        // The native code is set back afterwards.
        config.setNativeLanguage(nativeCode);
    }

    /** Whether the overlay service was started since the last call (the store binding is started too). */
    private static boolean overlayStarted() {
        // Drains every started service intent so the next call sees only new ones; |= keeps
        // looping after a match, and an intent without a component counts as no match.
        boolean started = false;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            started |= OverlayShowingService.class.getName().equals(service.getComponent() == null ? null : service.getComponent().getClassName());
        return started;
    }

    @Test
    public void theOverlayServiceStartsWhenOverlaysAreAllowed() {
        ActivityController<MainActivity> controller = start(intent());
        // Without the overlay permission the first start launches no overlay service.
        assertFalse(overlayStarted());

        // With overlays allowed and the request flag set, both a return to the activity and a new
        // start launch the service.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsPanel.overlayPermissionRequested = true;
        controller.stop().restart().start().resume();
        assertTrue(overlayStarted());
        start(intent());
        assertTrue(overlayStarted());
    }
}
