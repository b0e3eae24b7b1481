/*
 * Drives the training-database installer under Robolectric and checks what it leaves behind. setUp
 * gets a fresh activity and the word-database singleton. install() shows the installer dialog,
 * checks that the dialog is attached, then drains every looper until the dialog is gone. The tests
 * then read the installed-flag setting, row counts, random draws, filters and answer records.
 * AppSettings and the database singletons are shared state, so each test reads what the install
 * wrote in that same test.
 */
package app.lib.features.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import app.data.PhraseLoader;
import app.phrase.ui.Phrase;
import app.phrase.ui.PhrasesDatabase;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.setup.FilterState;
import app.ui.dialog.Dialog;

import com.bratenix.dictionarylibrary.training.TrainingState;
import com.bratenix.dictionarylibrary.test.QuestionItem;
import com.bratenix.dictionarylibrary.training.QuestionStats;
import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;
import com.bratenix.dictionarylibrary.training.TrainingProgress;
import com.bratenix.dictionarylibrary.training.TrainingRecordDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainingDbInstallerTest {
    private Activity activity;
    /**
     * The word-table singleton; every test counts, queries or updates through this one handle.
     */
    private TrainingItemDatabase words;

    /** A test's answer to one training word. */
    private static class Answer extends QuestionItem {
        /**
         * Returned by getTestType; the tests pass 0, 1 and 2, one per kind of answer named at the
         * learning loop.
         */
        final int type;
        /**
         * Stays -1 until addCoins is called, so the assertion on the last answer shows that
         * recordAnswer reported coins to it.
         */
        int coins = -1;

        Answer(int type, int wordId) {
            // Text and options are left empty; the tests only read back the type, the word id and
            // the coins.
            super("", "", new String[0], wordId);
            this.type = type;
        }

        public int getTestType() {
            return type;
        }

        public void addCoins(int coins) {
            this.coins = coins;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from this activity, with the installed flag unset, since install() and
        // the empty-table test rely on that.
        activity = TrainingState.app(Activity.class);
        words = TrainingItemDatabase.getInstance(activity);
    }

    private static void idle() {
        // Three passes, each over every looper and then the main one: work that a background
        // looper posts back to the main thread, and any further posts, are run before the caller
        // checks the dialog.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers())
                shadowOf(looper).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What MainActivity does on a start while the flag is unset; returns the activity's content. */
    private ViewGroup install() {
        Dialog dialog = Dialog.create(activity, "title", "message");
        // The dialog cannot be dismissed by the user, so only the installer removes it from the
        // content.
        dialog.setCancelable(false);
        TrainingDbInstaller.getInstance(activity).showDialog(activity, dialog);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // One child right after showDialog means the dialog view was added to the activity's
        // content.
        assertEquals(1, content.getChildCount());
        idle();
        return content;
    }

    private ArrayList<TrainingEntry> loadWords() {
        // The items read straight from the loader; their count is what a complete install must
        // leave in the word table.
        return PhraseLoader.getInstance().loadTrainingItems(activity, "en", 0, 5000);
    }

    private static HashSet<Integer> ids(List<TrainingEntry> entries) {
        // A set, so repeated ids collapse and its size is the number of distinct entries.
        HashSet<Integer> ids = new HashSet<>();
        for (TrainingEntry entry : entries)
            ids.add(entry.getId());
        return ids;
    }

    @Test
    public void installFillsTheWordsAndPhrasesThenSetsTheFlag() {
        ViewGroup content = install();

        // The dialog is removed once the install has finished.
        assertEquals(0, content.getChildCount());
        assertTrue(AppSettings.isTrainingDbInstalled());
        // Counted with FilterState(-1, -1), the table must hold exactly as many rows as the loader
        // yields.
        assertEquals(loadWords().size(), words.countItems(new FilterState(-1, -1)));
        TrainingEntry answer = words.findItem("en", "answer", 0);
        assertEquals("resposta", answer.getWord2());
        assertEquals("pt", answer.getLangCode2());
        // The phrase table gets every phrase the loader returns for "en".
        assertEquals(PhraseLoader.getInstance().load(activity, "en").size(),
                PhrasesDatabase.getInstance(activity).getPhrasesFiltered(new FilterState(-1, -1)).size());
    }

    @Test
    public void aSecondStartFindsTheFlagAndAddsNothing() {
        install();
        int rows = words.countItems(new FilterState(-1, -1));

        // Clearing the in-memory settings and loading them again shows that the flag was stored,
        // not only held in memory.
        SettingsReset.reset();
        AppSettings.init(activity.getApplicationContext());
        assertTrue(AppSettings.isTrainingDbInstalled());
        install();
        // The second install finds the flag set and inserts nothing, so the count stays the same.
        assertEquals(rows, words.countItems(new FilterState(-1, -1)));
    }

    /** The main screen's card reads words and phrases on the main thread while the install writes them. */
    @Test
    public void readsDuringTheInstallLeaveItWhole() {
        PhrasesDatabase phrases = PhrasesDatabase.getInstance(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TrainingDbInstaller.getInstance(activity).showDialog(activity, Dialog.create(activity, "title", "message"));
        // Each round runs the main looper once and then reads a random word and phrase. The loop
        // stops once the dialog is gone or after 100000 rounds.
        for (int i = 0; i < 100000 && content.getChildCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            words.getRandomItem();
            phrases.getRandomPhrase();
        }

        // The interleaved reads must not stop the install: the flag is set and the table is
        // complete.
        assertTrue(AppSettings.isTrainingDbInstalled());
        assertEquals(loadWords().size(), words.countItems(new FilterState(-1, -1)));
    }

    @Test
    public void anEmptyTableGivesNoWordsToTopUpWith() {
        // No install has run, so both queries must return empty lists rather than fail.
        assertTrue(words.queryItems(FilterState.withLimit(10)).isEmpty());
        assertTrue(words.queryItemsByCount(5, 10, 0, false).isEmpty());
    }

    @Test
    public void anInterruptedInstallGoesOnFromTheSavedIndex() {
        ArrayList<TrainingEntry> all = loadWords();
        // The first 40 rows are written by hand, and the saved index points past them, as if an
        // install had stopped there.
        for (TrainingEntry entry : all.subList(0, 40))
            words.insertItem(entry);
        AppSettings.saveInt("lastSavedTrainingItemIndex", 40);

        install();
        assertTrue(AppSettings.isTrainingDbInstalled());
        // The final count equals the full list, so the resumed install added the remaining rows
        // and did not insert the first 40 again.
        assertEquals(all.size(), words.countItems(new FilterState(-1, -1)));
    }

    @Test
    public void randomItemsAndTheTestFilterGiveDistinctUnknownWords() {
        install();

        ArrayList<TrainingEntry> random = words.getRandomItems(12);
        // Twelve distinct ids, and a second draw of twelve gives a different set.
        assertEquals(12, ids(random).size());
        assertNotEquals(ids(random), ids(words.getRandomItems(12)));
        for (TrainingEntry entry : random.subList(0, 5)) {
            entry.setMemorized(true);
            words.updateItem(entry);
        }
        // Only the five rows just marked memorized match FilterState(-1, 1).
        assertEquals(ids(random.subList(0, 5)), ids(words.queryItemList(new FilterState(-1, 1))));
        ArrayList<TrainingEntry> test = words.queryItems(FilterState.withLimit(10));
        // The test filter yields ten distinct words, and each one is checked to be unmemorized.
        assertEquals(10, ids(test).size());
        for (TrainingEntry entry : test)
            assertFalse(entry.isMemorized());
    }

    @Test
    public void answersAreRecordedUntilTheWordIsLearned() {
        install();
        TrainingRecordDatabase records = TrainingRecordDatabase.getInstance(activity);
        TrainingEntry entry = words.findItem("en", "answer", 0);
        ViewGroup view = activity.findViewById(android.R.id.content);

        // Learned takes three more right than wrong answers in reading, writing and listening.
        Answer last = null;
        // Three types times three right answers makes nine calls. Before each call the word is
        // still unlearned, so it becomes memorized only on the ninth.
        for (int type = 0; type < 3; type++) {
            for (int i = 0; i < 3; i++) {
                assertFalse(words.getItemById(entry.getId()).isMemorized());
                last = new Answer(type, entry.getId());
                records.recordAnswer(activity, last, true, view);
            }
        }
        assertEquals(25, last.coins);
        assertTrue(words.getItemById(entry.getId()).isMemorized());
        // Learning the word shows a toast that ends with the word itself.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("- answer"));

        // A wrong reading answer is still recorded after the word is learned.
        records.recordAnswer(activity, new Answer(0, entry.getId()), false, view);
        QuestionStats reading = records.getRecordByWordId(entry.getId()).getReadingCounts();
        assertEquals("4|3|1|0", reading.toString());
        // The reading total is 4: three right answers and this wrong one.
        assertEquals(4, TrainingProgress.getInstance().getReadingStats().getTotal());
        // The wrong answer ended the reading streak; writing and listening keep theirs.
        assertEquals(6, TrainingProgress.getInstance().totalStreak());
    }

    @Test
    public void phrasesComeInRandomOrderWithTheTrainingLanguageFirst() {
        install();
        PhrasesDatabase phrases = PhrasesDatabase.getInstance(activity);

        // Ten phrases with ten distinct first sentences, so none repeats within one fetch.
        ArrayList<Phrase> random = phrases.fetchRandomPhrases(10);
        HashSet<String> sentences = new HashSet<>();
        for (Phrase phrase : random)
            sentences.add(phrase.getSentence1());
        assertEquals(10, sentences.size());
        Phrase phrase = phrases.getRandomPhrase();
        assertEquals("en", phrase.getLangCode1());
        // A single random phrase has "en" on its first side and a category id from 0 to 5.
        assertTrue(phrase.getCategoryId() >= 0 && phrase.getCategoryId() <= 5);
    }
}
